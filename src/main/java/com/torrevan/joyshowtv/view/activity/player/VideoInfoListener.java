package com.torrevan.joyshowtv.view.activity.player;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The loading layer shows while the stream buffers, when playback holds, and goes once frames
 * render or buffering ends, when playback goes on.
 */
class VideoInfoListener implements IMediaPlayer.OnInfoListener {
    private final FullScreenVideoActivity activity;

    VideoInfoListener(FullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            activity.videoView.start();
            activity.loadingLayout.setVisibility(View.GONE);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.videoView.pause();
        }
        return false;
    }
}
