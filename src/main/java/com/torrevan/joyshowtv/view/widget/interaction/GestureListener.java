package com.torrevan.joyshowtv.view.widget.interaction;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Touches on a window. A tap shows or hides its controller, and the screen's control bar unless
 * the window is in full screen without leave to show it; a double tap takes the window into or out
 * of full screen. Each can be switched off per window.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final InteractionPlayer player;

    GestureListener(InteractionPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (!player.ignoreControllerVisibilityChange) {
            player.toggleControllerVisibility();
        }
        if (!player.isFullScreen || player.allowControllerWhenFullScreen) {
            player.masterSlaveActivity.toggleControlBar();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!player.ignoreFullScreenChange) {
            player.masterSlaveActivity.switchFullScreenPlayer(!player.isFullScreen, player);
        }
        return true;
    }
}
