/*
 * Opens SettingActivity through the about screen's five OK presses and checks its two switches and
 * its log path. It covers the defaults, edits, the media-mounted broadcast and the empty-path
 * guard on back. It then checks that a new instance and the static getters read back the saved
 * values. The values live in PreferenceUtils, which other tests also read, so defaults() writes
 * the three keys back after each test.
 */
package com.torrevan.joyshowtv.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.torrevan.joyshowtv.R;
import com.torrevan.library.util.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The debug settings that five quick presses on the about screen open. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void defaults() {
        // Restores logging off, hardware decoding on and the log path to the external storage
        // path, the values the first checks of the test expect.
        PreferenceUtils.getInstance().put("is_loggable_key", false);
        PreferenceUtils.getInstance().put("is_use_hard_decoder", true);
        PreferenceUtils.getInstance().put("log_file_save_path", SettingActivity.externalStoragePath);
    }

    @Test
    public void theSwitchesAndLogPathAreSavedAndReadBack() {
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class, fromAbout()).setup();
        SettingActivity settings = first.get();
        Switch loggable = settings.findViewById(R.id.activity_setting_switch_loggable);
        Switch hardDecoder = settings.findViewById(R.id.activity_setting_sw_use_hard_decoder);
        assertFalse(loggable.isChecked());
        assertTrue(hardDecoder.isChecked());
        // The log file layout stays hidden while logging is off; switching it on makes the layout
        // visible.
        assertEquals(View.GONE, settings.findViewById(R.id.draw_log_file_layout).getVisibility());

        loggable.setChecked(true);
        hardDecoder.setChecked(false);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.draw_log_file_layout).getVisibility());
        EditText path = settings.findViewById(R.id.activity_setting_et_log_file_path);
        // A mounted medium is offered as the path; the button goes back to the device's storage.
        settings.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/usb")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/mnt/usb", path.getText().toString());
        settings.findViewById(R.id.btn_default_log_path).performClick();
        assertEquals(SettingActivity.externalStoragePath, path.getText().toString());
        // An empty path on back shows a toast and keeps the screen open; a path with surrounding
        // spaces is accepted and saved trimmed, as the reread below shows.
        path.setText("");
        settings.onBackPressed();
        assertEquals("log file save path can't be empty!", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        path.setText(" /sdcard/joylogs ");
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // The first instance is destroyed before the second is built, so the second sees only what
        // was saved.
        first.pause().stop().destroy();

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, fromAbout()).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.activity_setting_switch_loggable)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.activity_setting_sw_use_hard_decoder)).isChecked());
        assertEquals("/sdcard/joylogs", ((EditText) again.findViewById(R.id.activity_setting_et_log_file_path)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.draw_log_file_layout).getVisibility());
        // The static getters read the same saved preferences as the new screen.
        assertTrue(SettingActivity.isLoggable());
        assertFalse(SettingActivity.isUseHardDecoder());
    }

    /** The Intent that five presses of OK on the about screen start. */
    private Intent fromAbout() {
        // Advances the clock five seconds, then sends five presses with no time between them, well
        // inside the window; returns the Intent this started, or null if nothing started.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (int i = 0; i < 5; i++) {
            about.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        }
        return shadowOf(about).getNextStartedActivity();
    }
}
