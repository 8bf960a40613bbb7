/*
 * Handles the reply to the camera play URL request for a group. On result "0", each class in the
 * list handed in is swapped for the reply's entry with the same GUID, and the fragment's screen
 * opens with that list, the position and the work mode. On a refusal or a network failure, the
 * loading dialog closes and a toast says why.
 */
package com.torrevan.joyshowtv.view.fragment.interaction;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.masterslaveclass.CameraPlayUrlsBean;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.ui.dialog.LoadingDialog;
import com.torrevan.library.http.callback.ResponseCallback;
import com.torrevan.library.util.ToastUtils;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * The camera states and live URLs of the group's classes. Each class of the kept list, in the
 * group's order, takes the entry with its GUID from the reply; then the screen opens with them.
 */
class CameraPlayUrlsCallback extends ResponseCallback<CameraPlayUrlsBean> {
    private final InteractionVideoFragment fragment;
    private final ArrayList<CameraPlayUrlsBean.DataBean.ClassesBean> classesBeans;
    private final int position;
    private final int workMode;

    CameraPlayUrlsCallback(InteractionVideoFragment fragment, ArrayList<CameraPlayUrlsBean.DataBean.ClassesBean> classesBeans,
                           int position, int workMode) {
        this.fragment = fragment;
        this.classesBeans = classesBeans;
        this.position = position;
        this.workMode = workMode;
    }

    @Override
    public CameraPlayUrlsBean parse(String body) {
        return SessionStore.gson.fromJson(body, CameraPlayUrlsBean.class);
    }

    @Override
    public void onResponse(CameraPlayUrlsBean playUrls) {
        // The dialog is dismissed before the result is checked, so a refusal clears it too.
        LoadingDialog.getInstance().dismiss();
        // Any result other than "0" is a refusal: the server's info text is shown and the screen
        // does not open.
        if (!"0".equals(playUrls.getResult())) {
            ToastUtils.show(playUrls.getInfo());
            return;
        }
        // This scan runs over every kept class and every reply entry and replaces in place, so the
        // group's order is kept. For example, kept [A, B] with reply [B', A'] gives [A', B']. A
        // class with no matching GUID keeps its old entry, and with duplicate GUIDs the last match
        // wins.
        for (int i = 0; i < classesBeans.size(); i++) {
            for (CameraPlayUrlsBean.DataBean.ClassesBean bean : playUrls.getData().getClasses()) {
                if (bean.getClassGUID().equals(classesBeans.get(i).getClassGUID())) {
                    classesBeans.set(i, bean);
                }
            }
        }
        fragment.openScreenActivity(position, workMode, classesBeans);
    }

    @Override
    public void onError(Request request, Exception e) {
        // A network failure leaves the screen unopened.
        LoadingDialog.getInstance().dismiss();
        ToastUtils.show(R.string.net_fail);
    }
}
