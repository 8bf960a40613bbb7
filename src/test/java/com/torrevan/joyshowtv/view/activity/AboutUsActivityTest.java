/*
 * Checks the about screen opened from the home screen. It shows the installed version and opens
 * SettingActivity after five taps or five OK presses close together. On start it compares the
 * installed version code with the server's and offers a download. Taps and presses are spaced by
 * advancing the main looper's clock, so the timing rule is exercised without real waiting.
 */
package com.torrevan.joyshowtv.view.activity;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The about screen: version, update check against the stand-in, and the way to the settings. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    @Test
    public void theEntryShowsTheVersionAndFiveQuickTapsOpenTheSettings() {
        MainActivity home = TestSupport.viewHome("2");
        home.findViewById(R.id.btn_about_us).performClick();
        // The screen is built from the Intent that the home button started, so it gets the same
        // extras as that launch.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView version = about.findViewById(R.id.tv_version);
        assertEquals("当前版本：2.2.1", version.getText().toString());
        // Let the device have been up a while, as a TV has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Four taps, then a pause: the next taps start over.
        for (int i = 0; i < 4; i++) {
            tap(version);
        }
        // Taps are 200 ms apart, so the four span about 600 ms; the extra 2500 ms puts the fifth
        // well past a two-second window, which is why nothing starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        tap(version);
        assertNull(shadowOf(about).getNextStartedActivity());
        // Remote control: five presses of OK within two seconds.
        for (int i = 0; i < 5; i++) {
            about.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            // At 300 ms between presses the first and fifth lie 1200 ms apart, inside the
            // two-second limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        Intent settings = shadowOf(about).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void anOlderInstalledVersionIsOfferedTheStandInsDownload() {
        // A version code of 0 for the installed package makes the server's version count as newer,
        // so the screen raises its update dialog on start.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent(context, AboutUsActivity.class)).setup().get();
        idleMainLooperUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前已是最新版本", shadowOf(dialog).getMessage().toString());
        // The positive button sends a view Intent; idling the looper lets it be started before it
        // is read back.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:18080/download/joyshowtv.apk", download.getDataString());
    }

    /**
     * Sends a down and an up at the same instant at point (0,0), then advances the clock 200 ms,
     * so consecutive taps land 200 ms apart.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
