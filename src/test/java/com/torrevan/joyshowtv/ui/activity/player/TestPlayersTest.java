package com.torrevan.joyshowtv.ui.activity.player;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.player.widget.media.IjkVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The two test players, which nothing in the app starts, opened by their Intent. Their fixed
 * streams are on the video_host setting's host, by default the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TestPlayersTest {
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();

    /** Its stream (25 minutes) plays to its end, then loads and plays again. */
    @Test
    public void theFullScreenPlayerPlaysItsStreamToTheEndAndAgain() {
        ActivityController<FullScreenActivity> controller = Robolectric.buildActivity(FullScreenActivity.class).setup();
        FullScreenActivity player = controller.get();
        IjkVideoView video = player.findViewById(R.id.ijk_video_view);
        idleMainLooperUntil(video::isPlaying, 10000);
        assertEquals(View.GONE, player.findViewById(R.id.rl_loading).getVisibility());
        assertEquals("/25:00", ((TextView) player.findViewById(R.id.tv_duration)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(25));
        idleMainLooperUntil(video::isPlaying, 10000);
        assertTrue(video.getCurrentPosition() < 60000);
        controller.pause().stop().destroy();
    }

    /** With its host down the stream fails each time; after six reloads a dialog says so, and its button closes the screen. */
    @Test
    public void theFullScreenPlayerGivesUpAfterSixReloads() {
        standIn.server.stop();
        ActivityController<FullScreenActivity> controller = Robolectric.buildActivity(FullScreenActivity.class).setup();
        FullScreenActivity player = controller.get();
        assertEquals("节目加载中...", ((TextView) player.findViewById(R.id.tv_load_msg)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_loading).getVisibility());

        idleMainLooperUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("节目暂时不能播放", shadowOf(dialog).getMessage().toString());
        assertFalse(player.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
    }

    /** The "url" extra plays in the big view and the fixed stream (35 minutes) to its end in the small one; a click swaps them. */
    @Test
    public void theTwoViewPlayerPlaysItsUrlAndSwapsTheViews() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextVideoActivity.class)
                .putExtra("url", ApiConstants.getBaseUrl() + "media/course/3101/1.m3u8");
        ActivityController<TextVideoActivity> controller = Robolectric.buildActivity(TextVideoActivity.class, intent).setup();
        TextVideoActivity player = controller.get();
        IjkVideoView first = player.findViewById(R.id.ijk1);
        IjkVideoView second = player.findViewById(R.id.ijk2);
        idleMainLooperUntil(() -> first.isPlaying() && second.isPlaying(), 10000);

        second.performClick();
        ViewGroup big = player.findViewById(R.id.rrijk1);
        ViewGroup small = player.findViewById(R.id.llijk2);
        assertSame(second, big.getChildAt(0));
        assertSame(first, small.getChildAt(0));
        assertTrue(first.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(35));
        // 5: playback completed
        assertEquals(5, second.getCurrentState());
        controller.pause().stop().destroy();
    }
}
