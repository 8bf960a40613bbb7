/*
 * Handles the first step of opening a group. On result "0", the reply's URL and a copy of its
 * classes are passed to InteractionVideoFragment.requestCameraPlayUrls, along with the position
 * and work mode given here. On any other result or a network failure, the loading dialog closes
 * and a toast explains.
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
 * The group detail: the group's classes and the URL that serves their camera play URLs, which is
 * asked for next. A refusal or failure closes the loading dialog and says why.
 */
class GroupDetailCallback extends ResponseCallback<CameraPlayUrlsBean> {
    private final InteractionVideoFragment fragment;
    private final int position;
    private final int workMode;

    GroupDetailCallback(InteractionVideoFragment fragment, int position, int workMode) {
        this.fragment = fragment;
        this.position = position;
        this.workMode = workMode;
    }

    @Override
    public CameraPlayUrlsBean parse(String body) {
        return SessionStore.gson.fromJson(body, CameraPlayUrlsBean.class);
    }

    @Override
    public void onResponse(CameraPlayUrlsBean detail) {
        // Success leaves the loading dialog up; only the two failure paths here dismiss it.
        if ("0".equals(detail.getResult())) {
            // The classes are copied into a new ArrayList, so the next step can replace entries
            // without touching the parsed reply's list.
            InteractionVideoFragment.requestCameraPlayUrls(fragment, detail.getData().getUrl(), position, workMode,
                    new ArrayList<>(detail.getData().getClasses()));
        } else {
            LoadingDialog.getInstance().dismiss();
            ToastUtils.show(detail.getInfo());
        }
    }

    @Override
    public void onError(Request request, Exception e) {
        LoadingDialog.getInstance().dismiss();
        ToastUtils.show(R.string.net_fail);
    }
}
