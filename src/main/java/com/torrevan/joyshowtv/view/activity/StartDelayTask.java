package com.torrevan.joyshowtv.view.activity;

import android.content.Intent;

import com.torrevan.joyshowtv.engine.AppSession;
import com.torrevan.joyshowtv.view.activity.login.MainLoginActivity;

/**
 * Ends the start screen: a stored user goes on to the home screen, anyone else to the login
 * screen. The start screen closes, so Back from the next screen does not return to it.
 */
class StartDelayTask implements Runnable {
    private final AppStartActivity activity;

    StartDelayTask(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AppSession.isRealUser()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else {
            activity.startActivity(new Intent(activity, MainLoginActivity.class));
        }
        activity.finish();
    }
}
