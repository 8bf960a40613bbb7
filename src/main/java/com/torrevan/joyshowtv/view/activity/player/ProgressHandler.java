package com.torrevan.joyshowtv.view.activity.player;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 is the progress ticker of FullScreenVideoActivity: it redraws the seek bar and the
 * time, then comes again a second later until removed.
 */
class ProgressHandler extends Handler {
    private final FullScreenVideoActivity activity;

    ProgressHandler(FullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            int position = activity.videoView.getCurrentPosition();
            activity.updateSeekBar(position);
            activity.updateTimeText(position);
            sendEmptyMessageDelayed(1, 1000);
        }
    }
}
