/*
 * About screen that shows a version string and runs an update check when created. It runs the
 * check again on resume if UpdateChecker.needsRecheck is set, unless AppSession disables checks.
 * Enter and D-pad center presses go to handleSecretTap, which keeps the last five tap times in a
 * sliding window.
 */
package com.torrevan.joyshowtv.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.engine.AppSession;
import com.torrevan.joyshowtv.engine.helper.UpdateChecker;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    /**
     * Window of the last five uptimeMillis tap times, oldest first. Zeros stand for taps that have
     * not happened yet.
     */
    private long[] tapTimestamps = new long[5];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initVersionView();
        checkForUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UpdateChecker.needsRecheck) {
            checkForUpdate();
        }
    }

    private void checkForUpdate() {
        if (!(AppSession.isUpdateCheckDisabled())) {
            UpdateChecker checker = new UpdateChecker();
            checker.check(this, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            // The key is always consumed, because handleSecretTap returns true.
            return handleSecretTap();
        }

        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initVersionView() {
        TextView txtVersion = (TextView) findViewById(R.id.tv_version);
        txtVersion.setText("当前版本：2.2.1");
        txtVersion.setOnTouchListener(new AboutTouchListener(this));
    }

    // Opens the settings page after five taps within two seconds
    final boolean handleSecretTap() {
        // Shifts the window left by one, dropping the oldest entry. Example: taps at 100, 600,
        // 1100, 1600 and 2100 ms. At the fifth tap the oldest is 100, and 100 ≥ 2100 − 2000, so
        // the page opens.
        System.arraycopy(this.tapTimestamps, 1, this.tapTimestamps, 0, this.tapTimestamps.length - 1);
        this.tapTimestamps[this.tapTimestamps.length - 1] = SystemClock.uptimeMillis();
        if (this.tapTimestamps[0] >= (SystemClock.uptimeMillis() - 2000)) {
            startActivity(new Intent(AboutUsActivity.this, SettingActivity.class));
            // After a reset, the next opening needs five fresh taps.
            this.tapTimestamps = new long[5];
        }
        return true;
    }
}
