package com.torrevan.joyshowtv.view.widget;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * At the end of a stream the player stops and says "播放结束".
 */
class CompletionListener implements IMediaPlayer.OnCompletionListener {
    private final TVVideoView view;

    CompletionListener(TVVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        view.videoView.stopPlayback();
        view.handler.removeCallbacksAndMessages(null);
        view.infoText.setText("播放结束");
        view.infoText.setVisibility(View.VISIBLE);
    }
}
