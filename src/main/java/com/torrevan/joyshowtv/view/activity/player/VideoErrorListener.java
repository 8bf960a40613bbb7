/*
 * Handles playback errors of FullScreenVideoActivity. Retries are counted in the activity's
 * errorCount field, and each retry reloads videoUrl into the same view until the count passes
 * five.
 */
package com.torrevan.joyshowtv.view.activity.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.torrevan.joyshowtv.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The first six errors load the stream again (errorCount counts them); the seventh says that the
 * programme cannot play and closes the player when confirmed.
 */
class VideoErrorListener implements IMediaPlayer.OnErrorListener {
    private final FullScreenVideoActivity activity;

    VideoErrorListener(FullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Traced: with errorCount at 5, the sixth error retries and raises it to 6. From then on
        // every error shows the dialog, because the count is not reset here.
        if (activity.errorCount > 5) {
            // Because the dialog is not cancelable, only its button closes it, and that button
            // ends the activity.
            new AlertDialog.Builder(activity)
                    .setMessage("节目暂时不能播放")
                    .setPositiveButton(R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    }).setCancelable(false).show();
        } else {
            activity.errorCount++;
            activity.videoView.stopPlayback();
            activity.videoView.release(true);
            activity.videoView.setVideoURI(Uri.parse(activity.videoUrl));
        }
        return false;
    }
}
