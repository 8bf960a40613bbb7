/*
 * When the player reports an error, the buffering circle is hidden and the error overlay shows
 * "播放出错".
 */
package com.torrevan.joyshowtv.view.widget;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A stream that fails shows the error overlay with "播放出错".
 */
class ErrorListener implements IMediaPlayer.OnErrorListener {
    private final TVVideoView view;

    ErrorListener(TVVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        view.bufferProgressBar.setVisibility(View.GONE);
        view.showErrorMessage("播放出错");
        // Returning true marks the error as handled, so the player does not go on to its
        // completion callback.
        return true;
    }
}
