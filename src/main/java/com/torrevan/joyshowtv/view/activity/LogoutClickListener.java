package com.torrevan.joyshowtv.view.activity;

import android.content.DialogInterface;

import com.torrevan.joyshowtv.engine.http.RequestParams;

/**
 * Confirming the logout dialog asks the server to log out; the home screen ends the session when
 * the reply comes.
 */
class LogoutClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    LogoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dataLoader.logout(activity, new RequestParams(), activity);
    }
}
