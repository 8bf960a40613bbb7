/*
 * Robolectric tests of FullScreenVideoActivity, built without any extras. They cover playback over
 * looper time, repeated load failures once the rule's server is stopped, and the back key. Each
 * test drives the activity through an ActivityController and ends by pausing, stopping and
 * destroying it. TestSupport.idleMainLooperUntil is given a condition and a ten-second limit for
 * each wait.
 */
package com.torrevan.joyshowtv.view.activity.player;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.player.widget.media.IjkVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The full-screen test player, which nothing in the app starts, opened by its Intent. Its fixed
 * stream is on the video_host setting's host, by default the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoActivityTest {
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();

    /** The stream (10 minutes) plays to its end, then loads and plays again. */
    @Test
    public void theStreamPlaysToItsEndAndAgain() {
        ActivityController<FullScreenVideoActivity> controller = Robolectric.buildActivity(FullScreenVideoActivity.class).setup();
        FullScreenVideoActivity player = controller.get();
        IjkVideoView video = player.findViewById(R.id.video_full);
        // The test waits until the view reports playing before moving the clock, so the ten
        // minutes are counted from the start of playback.
        idleMainLooperUntil(video::isPlaying, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        idleMainLooperUntil(video::isPlaying, 10000);
        // A position under 60000 ms means the second playback started from the beginning, not near
        // the stream's end at 600000 ms.
        assertTrue(video.getCurrentPosition() < 60000);
        // Left and back again, it plays again.
        controller.pause().stop().restart().start().resume();
        idleMainLooperUntil(video::isPlaying, 10000);
        controller.pause().stop().destroy();
    }

    @Test
    public void withItsHostDownTheStreamIsTriedSevenTimesThenThePlayerSaysSoAndCloses() {
        // The server is stopped before setup, so every load attempt, from the first one made
        // during creation, fails.
        standIn.server.stop();
        ActivityController<FullScreenVideoActivity> controller = Robolectric.buildActivity(FullScreenVideoActivity.class).setup();
        FullScreenVideoActivity player = controller.get();
        // The loading text is read right after setup, before the looper has run any failure
        // callback.
        assertEquals("节目加载中...", ((TextView) player.findViewById(R.id.tv_loading)).getText().toString());
        // The dialog appears only once the retries are used up, and ten seconds of looper time
        // must cover all of them.
        idleMainLooperUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        // Six reloads, then the seventh error gives up.
        assertEquals(6, player.errorCount);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("节目暂时不能播放", shadowOf(dialog).getMessage().toString());
        // The button's click is handled through the looper, so the looper is idled before
        // isFinishing is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void backClosesThePlayer() {
        ActivityController<FullScreenVideoActivity> controller = Robolectric.buildActivity(FullScreenVideoActivity.class).setup();
        // onKeyDown returning true means the activity consumed the back key itself.
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
