/*
 * prepare() calls its listener on the calling thread before returning. stop() reports completion
 * only after a successful prepare, and destroy() ends playing without calling any listener.
 */
package com.torrevan.jsplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the native interaction player module (a renderer that is not available): a plain
 * view that takes a URL; options, sound and native hooks are accepted and ignored. prepare()
 * reports prepared for a URL and an error without one; stop() ends playback and reports it
 * completed. No stream is decoded or shown.
 */
public class JSPlayer extends View {
    public enum ChannelIndex {
    }

    public interface OnPreparedListener {
        void onPrepared(JSPlayer player);
    }

    public interface OnErrorListener {
        void onError(JSPlayer player, int what, int extra);
    }

    public interface OnCompletedListener {
        void onCompleted(JSPlayer player);
    }

    private static long nextPlayerId = 1;

    /**
     * Each instance takes the next value of a static counter starting at 1; no native object
     * stands behind it in this stub.
     */
    private final long nativePlayer = nextPlayerId++;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnCompletedListener completedListener;
    private String url;
    private boolean playing;

    public JSPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setLoggable(boolean loggable) {
    }

    public static void setIsWriteLogToFile(boolean writeLogToFile) {
    }

    public static void setLogFileSavePath(String path) {
    }

    public long getNativePlayer() {
        return nativePlayer;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOption(String key, String value) {
    }

    public void prepare() {
        if (url == null || url.isEmpty()) {
            if (errorListener != null) {
                errorListener.onError(this, -1, 0);
            }
            return;
        }
        playing = true;
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
    }

    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        if (completedListener != null) {
            completedListener.onCompleted(this);
        }
    }

    public void destroy() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setMute(boolean mute) {
    }

    public void setChannelMute(ChannelIndex channelIndex, boolean mute) {
    }

    public void interceptPcmData(boolean intercept) {
    }

    public void parseDataFromVideoPacket(boolean parse) {
    }

    public void setNativeInterceptedPcmDataCallbackHandle(long handle) {
    }

    public void setNativeParseDataFromVideoPacketCallbackHandle(long handle) {
    }

    public void setSurfaceAvailable(boolean available) {
    }

    public void setZOrderMediaOverlay(boolean mediaOverlay) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletedListener(OnCompletedListener listener) {
        completedListener = listener;
    }
}
