package com.torrevan.joyshowtv.view.widget;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Starts the prepared stream. While it plays, a check every second ends a trial (not purchased)
 * at limitLength and a live stream at liveEndTime; a new URL or an error overlay stops the check.
 */
class PreparedListener implements IMediaPlayer.OnPreparedListener, Runnable {
    private final TVVideoView view;

    PreparedListener(TVVideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        view.bufferProgressBar.setVisibility(View.GONE);
        view.videoView.start();
        view.handler.removeCallbacks(this);
        view.handler.post(this);
    }

    @Override
    public void run() {
        if (!view.purchased && view.videoView.getCurrentPosition() >= view.limitLength) {
            view.showErrorMessage("体验观看结束");
        } else if (view.rtmpStream && view.liveEndTime > 0 && System.currentTimeMillis() >= view.liveEndTime) {
            view.showErrorMessage("直播已结束");
        } else {
            view.handler.postDelayed(this, 1000);
        }
    }
}
