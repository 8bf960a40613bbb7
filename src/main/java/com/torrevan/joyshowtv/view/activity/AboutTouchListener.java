package com.torrevan.joyshowtv.view.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * On a touch screen each tap on the version text counts towards the five taps that open the
 * settings.
 */
class AboutTouchListener implements View.OnTouchListener {
    private final AboutUsActivity activity;

    AboutTouchListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return activity.handleSecretTap();
        }
        return false;
    }
}
