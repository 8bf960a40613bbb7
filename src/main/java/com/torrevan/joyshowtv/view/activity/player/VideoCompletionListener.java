/*
 * Restarts FullScreenVideoActivity's stream from the same videoUrl when playback completes,
 * reusing the activity's video view and loading layer.
 */
package com.torrevan.joyshowtv.view.activity.player;

import android.net.Uri;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A finished stream is loaded again, so the test player loops.
 */
class VideoCompletionListener implements IMediaPlayer.OnCompletionListener {
    private final FullScreenVideoActivity activity;

    VideoCompletionListener(FullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // The layer covers the reload until VideoInfoListener hides it on rendering start. The
        // view is stopped and released before the URI is set again.
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.videoView.stopPlayback();
        activity.videoView.release(true);
        activity.videoView.setVideoURI(Uri.parse(activity.videoUrl));
    }
}
