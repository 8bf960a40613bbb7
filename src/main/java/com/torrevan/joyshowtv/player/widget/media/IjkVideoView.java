/*
 * Keeps two state numbers: currentState follows the player, and targetState records what callers
 * last asked for. Calls made before preparation only update targetState and seekWhenPrepared, and
 * onPrepared replays them through the same public methods. PlayerListener takes every player
 * callback, updates the states, then passes the event on to the caller's listener if one is set.
 */
package com.torrevan.joyshowtv.player.widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video view over an IjkMediaPlayer. setVideoURI opens a player and prepares it; start, pause
 * and seekTo act on it once it is prepared, and what was asked before that is done when it is.
 * getCurrentState gives the state: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 5 completed.
 */
public class IjkVideoView extends FrameLayout {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Fills the frame; setZOnTop and setZOnMediaOverlay change only its z-order.
     */
    private final SurfaceView surfaceView;
    private final PlayerListener playerListener = new PlayerListener();
    private IMediaPlayer mediaPlayer;
    private int currentState = STATE_IDLE;
    /**
     * Survives release(false), so a start asked for earlier still applies to the next player.
     */
    private int targetState = STATE_IDLE;
    /**
     * A 0 means no seek is waiting, so seekTo(0) before preparation just cancels any waiting seek.
     */
    private int seekWhenPrepared;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoURI(Uri uri) {
        // Drops any previous player but keeps targetState. The next line clears the old source's
        // waiting seek so it does not jump the new one.
        release(false);
        seekWhenPrepared = 0;
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(playerListener);
        mediaPlayer.setOnCompletionListener(playerListener);
        mediaPlayer.setOnErrorListener(playerListener);
        mediaPlayer.setOnInfoListener(playerListener);
        mediaPlayer.setDataSource(uri.toString());
        mediaPlayer.prepareAsync();
        currentState = STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Recorded even before preparation; onPrepared then sees PLAYING and calls start again.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        // A pause during preparation sets targetState to PAUSED, so onPrepared does not start
        // playback.
        targetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        // Prepared, playing, paused and completed all count, so a seek after completion goes
        // straight to the player. For example, seekTo(5000) while preparing stores 5000;
        // onPrepared then calls seekTo(5000) again, which now reaches the player and resets the
        // store to 0.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        // Outside a playback state the player is not asked; its long positions are narrowed to
        // int.
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * In milliseconds; 0 for a live stream, -1 before the player is prepared.
     */
    public int getDuration() {
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void stopPlayback() {
        release(true);
    }

    /**
     * Lets the player go; with clearTargetState a start asked for before is forgotten too.
     */
    public void release(boolean clearTargetState) {
        // Without a player nothing changes, targetState included, even when clearTargetState is
        // true.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * This view keeps no player playing once it is gone, so there is no background play to stop.
     */
    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    public void stopBackgroundPlay() {
    }

    public void setZOnTop(boolean onTop) {
        surfaceView.setZOrderOnTop(onTop);
    }

    public void setZOnMediaOverlay(boolean isMediaOverlay) {
        surfaceView.setZOrderMediaOverlay(isMediaOverlay);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    private class PlayerListener implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Set first so that the caller's listener, the waiting seek and the start below all
            // find the view in a playback state.
            currentState = STATE_PREPARED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            // targetState leaves PLAYING, so a new source set after completion does not play until
            // start is called.
            targetState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // Without a listener, the error is reported as not handled.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    }
}
