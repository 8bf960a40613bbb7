package com.torrevan.joyshowtv.view.activity.interaction;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Message 1 hides the screen's control bar; toggleControlBar sends it five seconds after showing
 * the bar.
 */
class HideControlsHandler extends Handler {
    private final InteractionVideoBasicActivity activity;

    HideControlsHandler(InteractionVideoBasicActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.controlBar.setVisibility(View.GONE);
        }
    }
}
