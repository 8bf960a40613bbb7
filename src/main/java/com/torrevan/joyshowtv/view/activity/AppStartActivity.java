/*
 * Launch screen. When it is started with the task brought to front, it finishes at once. Otherwise
 * it shows its layout and posts StartDelayTask to run 500 ms later on the main thread's looper.
 */
package com.torrevan.joyshowtv.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;

public class AppStartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isFromRecent = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        if (isFromRecent) {
            finish();
            return;
        }
        setContentView(R.layout.activity_app_start);
        Handler handler = new Handler();
        handler.postDelayed(new StartDelayTask(AppStartActivity.this),500);


    }
}
