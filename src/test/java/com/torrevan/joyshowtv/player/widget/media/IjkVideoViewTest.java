package com.torrevan.joyshowtv.player.widget.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class IjkVideoViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IjkVideoView videoView;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        videoView = new IjkVideoView(activity);
        activity.setContentView(videoView);
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                events.add("prepared");
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                events.add("info " + what);
                return true;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                events.add("completed");
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                events.add("error " + what);
                return true;
            }
        });
    }

    private Uri playlist(String text) throws Exception {
        File file = folder.newFile("video.m3u8");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
    }

    /** Lets the player read its source in the background, then runs what it reports. */
    private void awaitPrepared() throws InterruptedException {
        for (int i = 0; i < 500 && videoView.getCurrentState() == 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startAskedBeforePreparedPlaysPausesSeeksAndCompletes() throws Exception {
        videoView.setVideoURI(playlist("#EXTM3U\n#EXTINF:6.0,\na.ts\n#EXTINF:4.0,\nb.ts\n#EXT-X-ENDLIST\n"));
        videoView.start();
        assertEquals(1, videoView.getCurrentState());
        assertEquals(-1, videoView.getDuration());

        awaitPrepared();
        assertEquals(3, videoView.getCurrentState());
        assertEquals(10000, videoView.getDuration());
        assertEquals("[prepared, info " + IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START + "]", events.toString());

        play(3000);
        assertEquals(3000, videoView.getCurrentPosition());
        videoView.pause();
        play(2000);
        assertEquals(4, videoView.getCurrentState());
        assertFalse(videoView.isPlaying());
        assertEquals(3000, videoView.getCurrentPosition());

        videoView.seekTo(8000);
        videoView.start();
        assertTrue(videoView.isPlaying());
        play(1999);
        assertEquals(2, events.size());
        play(1);
        assertEquals(5, videoView.getCurrentState());
        assertEquals("completed", events.get(2));
        assertEquals(10000, videoView.getCurrentPosition());

        videoView.stopPlayback();
        assertEquals(0, videoView.getCurrentState());
    }

    @Test
    public void unreadableSourceReportsAnError() throws Exception {
        videoView.setVideoURI(Uri.fromFile(new File(folder.getRoot(), "missing.m3u8")));
        awaitPrepared();
        assertEquals(-1, videoView.getCurrentState());
        assertEquals("[error " + IMediaPlayer.MEDIA_ERROR_UNKNOWN + "]", events.toString());
        videoView.start();
        assertFalse(videoView.isPlaying());
        assertEquals(0, videoView.getCurrentPosition());
    }
}
