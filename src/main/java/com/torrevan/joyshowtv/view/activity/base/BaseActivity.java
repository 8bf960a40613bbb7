/*
 * Base for the app's activities, adapting each one to touch or non-touch devices as reported by
 * DeviceConfig. On non-touch devices, onCreate creates a FocusHandler and setContentView wraps the
 * layout in a FocusBehaviourHandlerView. On touch devices the layout sits in a FrameLayout and no
 * focus handler exists. Lifecycle callbacks also keep ActivityStack's current activity up to date
 * and report pause and resume to Umeng analytics. On destroy, the activity's HTTP requests are
 * cancelled and shared resources are released.
 */
package com.torrevan.joyshowtv.view.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.torrevan.joyshowtv.callback.ActivityCallbacks;
import com.torrevan.library.util.ActivityStack;
import com.torrevan.library.common.ContentLayoutHelper;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.Logger;
import com.torrevan.library.common.PermissionHelper;
import com.torrevan.library.http.HttpClient;
import com.torrevan.library.manager.ResourceManager;
import com.torrevan.joyshowtv.engine.handler.focus.FocusBehaviourHandlerView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusHandler;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity implements ActivityCallbacks {
    public final String TAG = getClass().getSimpleName();
    public ViewGroup contentContainer;
    public Context context;
    /**
     * Starts true only on touch devices. A subclass can clear it with disableContentSetup, which
     * must run before setContentView to skip ContentLayoutHelper.setup.
     */
    private boolean contentSetupPending = DeviceConfig.isTouchMode;
    private ContentLayoutHelper contentLayoutHelper;
    /**
     * Created only in non-touch mode, so it is null on touch devices. Every use in this class is
     * guarded by the same check, and callers of getFocusHandler need the same guard.
     */
    private FocusHandler focusHandler;

    protected void removeFragmentState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Removing both keys leaves the saved bundle with no fragment state to restore from.
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
    }

    public FocusHandler getFocusHandler() {
        return focusHandler;
    }

    public void back(View view) {
        onBackPressed();
    }

    protected void disableContentSetup() {
        contentSetupPending = false;
    }

    @Override
    public void finish() {
        super.finish();
        // Release follows super.finish; on touch devices there is no handler to release.
        if (!DeviceConfig.isTouchMode) focusHandler.release();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(TAG, "onConfigurationChanged");
        Logger.debug("likang","BaseActivity onConfigurationChanged");
        DeviceConfig.applyConfiguration(this, getResources());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate："  + toString());
        // Marked current as soon as it is created; onNewIntent and onResume set it again, so the
        // activity most recently brought forward is the one recorded.
        ActivityStack.currentActivity = this;
        ActivityStack.add(this);
        // context must be set before any setContentView call, because the int overload inflates
        // with it and the containers are built with it.
        context = this;

        // getContentView returns the window's content frame, which exists before the subclass sets
        // its layout, so the handler is bound to that frame.
        if (!DeviceConfig.isTouchMode) focusHandler = new FocusHandler(getContentView());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
        // Cancels the HTTP requests registered under this activity before it is dropped from
        // ActivityStack.
        HttpClient.getInstance().cancel(this);
        ActivityStack.remove(this);
        ResourceManager.getInstance().release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "onNewIntent");
        ActivityStack.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        ActivityStack.currentActivity = this;
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!DeviceConfig.isTouchMode) focusHandler.onWindowFocusChanged(hasFocus);
    }
    @Override
    public void setContentView(int layoutResID) {
        // All three overloads end in the (view, params) form, so every layout gets the same
        // wrapping.
        setContentView(View.inflate(context, layoutResID, null));
    }
    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    public View getContentView() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!DeviceConfig.isTouchMode) {
            // wrap the content in a view that handles focus behaviour
            contentContainer = new FocusBehaviourHandlerView(context);
            if (params != null) {
                contentContainer.addView(view, params);
            } else {
                contentContainer.addView(view);
            }
        } else {
            // Only an exact FrameLayout is reused as the container; subclasses of FrameLayout are
            // wrapped like any other view.
            if (view.getClass() == FrameLayout.class) {
                contentContainer = (ViewGroup) view;
            } else {
                contentContainer = new FrameLayout(context);
                if (params != null) {
                    contentContainer.addView(view, params);
                } else {
                    contentContainer.addView(view);
                }
            }
        }
        super.setContentView(contentContainer);
        // A new helper is made on every setContentView call and bound to the new container.
        contentLayoutHelper = new ContentLayoutHelper(contentContainer, context);
        if (contentSetupPending) {
            contentLayoutHelper.setup();
        }
    }
}
