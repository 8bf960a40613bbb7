/*
 * Base for the app's activities. Each one registers with ActivityStack in onCreate and is removed
 * in onDestroy, wraps its content in a FocusBehaviourHandlerView and owns a FocusHandler built on
 * the content frame. Resume and pause are reported to Umeng's MobclickAgent. Destroy also releases
 * focus handling, dismisses the shared loading dialog if it shows for this activity and cancels
 * HTTP requests tied to it. Subclasses must call super.onCreate before setContentView or
 * getFocusHandler.
 */
package com.torrevan.joyshowtv.ui.activity.base;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torrevan.joyshowtv.engine.handler.focus.FocusBehaviourHandlerView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusHandler;
import com.torrevan.joyshowtv.ui.dialog.LoadingDialog;
import com.torrevan.library.http.HttpClient;
import com.torrevan.library.util.ActivityStack;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
    public final String className = getClass().getSimpleName();
    protected FragmentManager fragmentManager;
    protected Context context;
    private FocusHandler focusHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.add(this);
        context = this;
        fragmentManager = getFragmentManager();
        // The content frame exists before any layout is set, so the handler is built here, ahead
        // of the subclass's setContentView.
        focusHandler = new FocusHandler(getContentContainer());
    }

    @Override
    public void setContentView(int layoutResID) {
        FocusBehaviourHandlerView root = new FocusBehaviourHandlerView(context);
        // The layout is inflated straight into the focus root, which then becomes the activity's
        // content.
        View.inflate(context, layoutResID, root);
        super.setContentView(root);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout root = new FocusBehaviourHandlerView(context);
        // Null params, as passed by the one-argument overload, fall back to the root's default
        // layout params.
        if (params != null) {
            root.addView(view, params);
        } else {
            root.addView(view);
        }
        super.setContentView(root);
    }

    protected void removeFragmentState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {

            // Removing both the support and platform fragment keys stops saved fragments from
            // being restored. This works only if done before the bundle reaches super.onCreate.
            savedInstanceState.remove("android:support:fragments");

            savedInstanceState.remove("android:fragments");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        focusHandler.release();
        if (LoadingDialog.getInstance().isShowing(this)) {
            LoadingDialog.getInstance().dismiss();
        }
        HttpClient.getInstance().cancel(this);
        // Removed last, so ActivityStack can still find this activity during the cleanup above.
        ActivityStack.remove(this);
    }

    public void navigateTo(Class<?> cls) {
        navigateTo(cls, null);
    }

    public void navigateTo(Class<?> cls, Bundle intentExtras) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (intentExtras != null)
            intent.putExtras(intentExtras);
        startActivity(intent);
    }


    /**
     * 获取视图根布局
     */
    public View getContentContainer() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public FocusHandler getFocusHandler() {
        return focusHandler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        focusHandler.onWindowFocusChanged(hasFocus);
    }
}
