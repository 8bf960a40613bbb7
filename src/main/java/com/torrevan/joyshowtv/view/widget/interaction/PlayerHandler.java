/*
 * A handler bound to the main looper that hides the window's controller when it gets message 1.
 */
package com.torrevan.joyshowtv.view.widget.interaction;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Message 1 hides the window's controller, five seconds after it was shown.
 */
class PlayerHandler extends Handler {
    private final InteractionPlayer player;

    PlayerHandler(InteractionPlayer player) {
        // The handler uses the main looper, whatever thread creates it, so handleMessage can
        // change views.
        super(Looper.getMainLooper());
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            player.controllerLayout.setVisibility(View.GONE);
        }
    }
}
