package com.torrevan.joyshowtv.view.widget;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The buffering circle shows while the stream buffers and goes once frames render or buffering
 * ends.
 */
class InfoListener implements IMediaPlayer.OnInfoListener {
    private final TVVideoView view;

    InfoListener(TVVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            view.bufferProgressBar.setVisibility(View.GONE);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            view.bufferProgressBar.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
