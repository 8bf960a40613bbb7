package com.torrevan.joyshowtv.view.activity.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Starts the prepared stream; a recording (not rtmp) also starts the progress ticker.
 */
class VideoPreparedListener implements IMediaPlayer.OnPreparedListener {
    private final FullScreenVideoActivity activity;

    VideoPreparedListener(FullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        activity.videoView.start();
        if (!activity.videoUrl.startsWith("rtmp")) {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
