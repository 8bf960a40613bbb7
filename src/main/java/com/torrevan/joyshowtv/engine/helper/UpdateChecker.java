/*
 * Sends one version request per call and handles the reply in the callback. A newer versionCode
 * opens the update dialog; anything else clears needsRecheck and may show a toast. needsRecheck is
 * static and shared with the calling screens, and only the reply handling and the dialog write it.
 */
package com.torrevan.joyshowtv.engine.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.JsonSyntaxException;
import com.torrevan.joyshowtv.bean.AppVersionBean;
import com.torrevan.joyshowtv.engine.AppSession;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.library.http.HttpClient;
import com.torrevan.library.http.callback.StringResponseCallback;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.ToastUtils;

import okhttp3.Request;

/**
 * Asks the server for the latest version of the app. When its versionCode is above the installed
 * one, a dialog offers the download. A forced update (forceUpdate "1") cannot be put off and sets
 * needsRecheck, so the screens ask again each time they come back until the app is updated.
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";
    /**
     * Keeps its last value when the request fails or the reply cannot be parsed, because only a
     * good reply or a shown dialog writes it.
     */
    public static boolean needsRecheck;

    /**
     * showLatest also tells the user when the installed version is the latest.
     */
    public void check(final Activity activity, final boolean showLatest) {
        HttpClient.request(activity, ApiConstants.APP_VERSION_URL, new RequestParams(), new StringResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    AppVersionBean bean = SessionStore.gson.fromJson(response, AppVersionBean.class);
                    AppVersionBean.DataBean data = bean.getData();
                    // versionCode arrives as a string. With 12 from the server and 11 installed,
                    // the dialog opens; with 11 it does not. A result other than 0, or a null
                    // data, also takes the else branch.
                    if (bean.getResult() == 0 && data != null
                            && Integer.parseInt(data.getVersionCode()) > installedVersionCode(activity)) {
                        showUpdateDialog(activity, data);
                    } else {
                        needsRecheck = false;
                        if (showLatest) {
                            ToastUtils.show(activity, "已是最新版本");
                        }
                    }
                } catch (JsonSyntaxException | NumberFormatException e) {
                    // A reply that is not valid JSON, or that has a non-numeric versionCode, is
                    // only logged. No dialog or toast is shown, even with showLatest, and
                    // needsRecheck is unchanged.
                    Logger.error(TAG, "version reply: " + e);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                Logger.error(TAG, "version check failed: " + e);
            }
        });
    }

    private static int installedVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A 0 here makes any positive versionCode from the server count as newer.
            return 0;
        }
    }

    private static void showUpdateDialog(final Activity activity, final AppVersionBean.DataBean data) {
        // The reply can arrive after the activity has started finishing. In that case no dialog is
        // shown and needsRecheck keeps its old value.
        if (activity.isFinishing()) {
            return;
        }
        // Only the exact string "1" forces the update; null, "0" or any other value gives the
        // optional dialog.
        final boolean forced = "1".equals(data.getForceUpdate());
        needsRecheck = forced;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(data.getUpdateContent())
                .setCancelable(!forced)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getDownloadUrl())));
                    }
                });
        if (forced) {
            // setCancelable(false) blocks back and outside touches, so the forced dialog offers
            // only download or exit.
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppSession.exitApp();
                }
            });
        } else {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
