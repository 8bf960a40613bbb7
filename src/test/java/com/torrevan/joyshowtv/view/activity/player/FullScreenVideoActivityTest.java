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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The full-screen test player, which nothing in the app starts, opened by its Intent. Its fixed
 * stream is on an outside host, which the player stand-in never contacts: each try is an error.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoActivityTest {

    @Test
    public void theOutsideStreamIsTriedSevenTimesThenThePlayerSaysSoAndCloses() {
        ActivityController<FullScreenVideoActivity> controller = Robolectric.buildActivity(FullScreenVideoActivity.class).setup();
        FullScreenVideoActivity player = controller.get();
        assertEquals("节目加载中...", ((TextView) player.findViewById(R.id.tv_loading)).getText().toString());
        idleMainLooperUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        // Six reloads, then the seventh error gives up.
        assertEquals(6, player.state);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("节目暂时不能播放", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void backClosesThePlayer() {
        ActivityController<FullScreenVideoActivity> controller = Robolectric.buildActivity(FullScreenVideoActivity.class).setup();
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
