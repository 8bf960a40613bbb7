/*
 * Launches AppStartActivity with and without a stored login and reads which activity it starts.
 * SessionStore is written before the activity is built, since the choice is made from what the
 * activity reads on start. screenAfterStart then steps the clock around the half-second mark to
 * pin down exactly when the next screen starts.
 */
package com.torrevan.joyshowtv.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.torrevan.joyshowtv.bean.login.LoginInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.view.activity.login.MainLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start screen leads a stored user home and anyone else to the login. */
@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aStoredUserGoesHome() {
        // Only the cloud user GUID is set; that alone must be enough for the start screen to treat
        // the user as stored.
        LoginInfo login = new LoginInfo();
        login.setCloudUserGUID("10001");
        SessionStore.setLoginInfo(context, login);
        assertEquals(MainActivity.class.getName(), screenAfterStart());
    }

    @Test
    public void withoutAStoredUserTheLoginOpens() {
        SessionStore.setLoginInfo(context, null);
        assertEquals(MainLoginActivity.class.getName(), screenAfterStart());
    }

    private String screenAfterStart() {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // The start screen stays for half a second, then closes behind the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Nothing may have started at 400 ms; peek leaves the started-activity queue untouched for
        // the read at the end.
        assertNull(shadowOf(start).peekNextStartedActivity());
        // The next 100 ms reaches 500 ms, by which time the next screen must have been started and
        // this one must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }
}
