/*
 * Acts as the launch screen. It shows the start layout and waits 500 ms. Then it opens
 * MainActivity when AppSession reports a real user, or MainLoginActivity otherwise, and closes
 * itself.
 */
package com.torrevan.joyshowtv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.engine.AppSession;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;
import com.torrevan.joyshowtv.ui.activity.login.MainLoginActivity;

/**
 * 应用程序启动页面
 */
public class AppStart extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_start);
        // The Handler is created on the main thread in onCreate, so the delayed routing also runs
        // on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppSession.isRealUser()) {
                    startActivity(new Intent(context, MainActivity.class));
                } else{
                    startActivity(new Intent(context, MainLoginActivity.class));
                }
                // Finishing removes the launch screen, so Back from the next screen does not
                // return here.
                finish();
            }
        }, 500);
    }
}
