package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (a native player, not served by Maven Central). It
 * decodes and shows nothing: preparing reads the source in the background (an HLS playlist gives
 * the duration from its #EXTINF entries; any other source, or a playlist without #EXT-X-ENDLIST,
 * plays as a live stream with duration 0) and reports prepared, or an error when the source cannot
 * be read. Only sources on this machine are read (the stand-in server, files): any other address
 * reports an error without being contacted, so no run reaches an outside host. Playback then runs
 * by the clock, and a source with a duration completes at its end.
 * Listeners are called on the thread that created the player. There is no native library to
 * load or profile, so those calls do nothing.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private String path;
    private boolean prepared;
    private boolean renderingReported;
    private long duration;
    private long position;
    private long playStart = -1;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playStart = -1;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    @Override
    public void setDataSource(String path) {
        this.path = path;
    }

    @Override
    public void prepareAsync() {
        final String source = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long length = -1;
                try {
                    length = readDuration(source);
                } catch (Exception e) {
                    // reported below as an I/O error
                }
                final long result = length;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (source != path) {
                            return;
                        }
                        if (result < 0) {
                            if (onErrorListener != null) {
                                onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                            }
                            return;
                        }
                        duration = result;
                        prepared = true;
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(IjkMediaPlayer.this);
                        }
                    }
                });
            }
        }).start();
    }

    private static long readDuration(String source) throws Exception {
        URL url = new URL(source);
        if (!url.getHost().isEmpty() && !url.getHost().equals("127.0.0.1") && !url.getHost().equals("localhost")) {
            throw new IOException("not on this machine: " + source);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
        try {
            String first = in.readLine();
            if (first == null || !first.trim().equals("#EXTM3U")) {
                return 0;
            }
            double seconds = 0;
            boolean ended = false;
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    ended = true;
                }
            }
            return ended ? Math.round(seconds * 1000) : 0;
        } finally {
            in.close();
        }
    }

    @Override
    public void start() {
        if (!prepared || isPlaying()) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        playStart = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!renderingReported) {
            renderingReported = true;
            if (onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playStart = -1;
        handler.removeCallbacks(completion);
    }

    @Override
    public void seekTo(long msec) {
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        if (isPlaying()) {
            playStart = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0) {
            handler.postDelayed(completion, duration - position);
        }
    }

    @Override
    public void release() {
        pause();
        path = null;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isPlaying() {
        return playStart >= 0;
    }

    @Override
    public long getCurrentPosition() {
        if (!isPlaying()) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - playStart;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
