/*
 * Gives the app's fragments a shared base. onCreate caches the host activity, and subclasses
 * inflate their content through setContentLayout, which onCreateView then returns. Hide and show
 * changes, analytics page timing, permission results and pending HTTP calls are routed to shared
 * helpers. setContentLayout must be called after super.onCreate so that the context is set, and
 * findViewById reads from the stored root.
 */
package com.torrevan.joyshowtv.view.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torrevan.joyshowtv.callback.ActivityCallbacks;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.library.http.HttpClient;
import com.torrevan.library.util.Logger;
import com.torrevan.library.common.PermissionHelper;
import com.torrevan.joyshowtv.engine.handler.focus.FocusHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements ActivityCallbacks {
    /**
     * Built from the runtime class, so each subclass logs under its own simple name.
     */
    public final String tag = this.getClass().getSimpleName();
    /**
     * 根布局
     */
    private View rootView;

    protected BaseActivity activity;
    /**
     * 上下文对象
     */
    public Context context;

    public void setRootView(View view) {
        this.rootView = view;
    }

    protected void myHide() {
        Logger.debug(this.tag, "onMyHide" + this.toString());
    }

    public View findViewById(int id) {
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    /**
     * Inflates without a parent, so the layout root's own layout params are not applied; the
     * context must already be set by onCreate.
     */
    public void setContentLayout(int layoutId) {
        this.setRootView(LayoutInflater.from(this.context).inflate(layoutId, null));
    }

    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Logger.debug(this.tag, "onCreate" + this.toString());
        this.context = this.getActivity();
        // The host must be a BaseActivity or this cast throws; getFocusManager reads this field,
        // so it only works after onCreate.
        this.activity = (BaseActivity) this.getActivity();
    }

    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        Logger.debug(this.tag, "onCreateView" + this.toString());
        // Nothing is inflated here: the root from setContentLayout or setRootView is returned, or
        // null if neither was called.
        return this.rootView;
    }

    public void onDestroy() {
        super.onDestroy();
        Logger.debug(this.tag, "onDestroy:" + this.toString());
    }

    public void onDetach() {
        super.onDetach();
        Logger.debug(this.tag, "onDetach" + this.toString());
        // Passes this fragment to HttpClient's cancel once it leaves its activity.
        HttpClient.getInstance().cancel(this);
        // The child FragmentManager is not cleared here: androidx's Fragment renews it itself right
        // after onDetach, and fails on a field that was set to null.
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            this.myHide();
        } else {
            this.myShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end here and page start in onResume are both reported under the full class name, so
        // each pair matches.
        MobclickAgent.onPageEnd(this.getClass().getName());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request code and grant results are forwarded to PermissionHelper; the
        // permission names are dropped.
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    public FocusHandler getFocusManager() {
        return this.activity.getFocusHandler();
    }

    protected void myShow() {
        Logger.debug(this.tag, "onMyShow" + this.toString());
    }


}
