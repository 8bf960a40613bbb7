package com.torrevan.joyshowtv.view.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 refreshes the playing time on the control bar every second; message 2 hides the
 * control bar.
 */
class PlaybackHandler extends Handler {
    private final TVVideoView view;

    PlaybackHandler(TVVideoView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            int position = view.videoView.getCurrentPosition();
            view.updateSeekBar(position);
            view.updateTimeText(position);
            sendEmptyMessageDelayed(1, 1000);
        } else if (msg.what == 2) {
            view.hideControls();
        }
    }
}
