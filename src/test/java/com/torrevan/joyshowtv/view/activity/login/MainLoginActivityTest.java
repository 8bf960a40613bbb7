/*
 * Robolectric tests of MainLoginActivity. One test checks which fragments fill its two login
 * containers and that the QR image is shown. The other reads the code drawn into that image,
 * confirms its token on the rule's server, and then runs the main looper until the login toast
 * appears. JUnit builds a new test object for each method, so each test gets a fresh StandIn rule
 * instance.
 */
package com.torrevan.joyshowtv.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.engine.QrCodeUtilTest;
import com.torrevan.joyshowtv.view.fragment.login.ManualLoginFragment;
import com.torrevan.joyshowtv.view.fragment.login.QRCodeLoginFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The login layout names the program's own login fragments; this screen puts its manual and
 * QR-code logins in their places instead.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLoginActivityTest {
    /**
     * The second test reaches the server through this rule's server field to confirm the scan.
     */
    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    @Test
    public void theManualAndTheQrCodeLoginFillTheTwoHalves() {
        // setup() runs create, start, resume and visible, so the fragments the activity adds are
        // attached before the manager is asked for them.
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        FragmentManager fragments = login.getSupportFragmentManager();
        // findFragmentById looks up by container id, so this fails if either container holds
        // another fragment type or nothing.
        assertTrue(fragments.findFragmentById(R.id.fl_manual_login) instanceof ManualLoginFragment);
        assertTrue(fragments.findFragmentById(R.id.fl_qr_code_login) instanceof QRCodeLoginFragment);
        // isShown is true only if the view and all its ancestors are visible and attached to a
        // window.
        assertTrue(login.findViewById(R.id.login_qrcode).isShown());
    }

    @Test
    public void aConfirmedQrScanLogsInOnceAndTheStatusPollStops() throws Exception {
        // The controller is kept so the activity's lifecycle can be ended after the toast is
        // checked.
        ActivityController<MainLoginActivity> controller = Robolectric.buildActivity(MainLoginActivity.class).setup();
        // The QR image's drawable is cast to BitmapDrawable, and its bitmap goes to
        // QrCodeUtilTest.read; the returned string is used as the scanned text.
        String url = QrCodeUtilTest.read(((BitmapDrawable) ((ImageView) controller.get()
                .findViewById(R.id.login_qrcode)).getDrawable()).getBitmap());
        // The token is everything after the first '=': for a text of the form a?b=c the substring
        // is c. With no '=', indexOf gives -1 and the whole string is kept.
        assertTrue(standIn.server.confirmQrLogin(url.substring(url.indexOf('=') + 1), "13800000003"));
        for (int i = 0; i < 3; i++) {
            // Each round moves looper time on by three seconds, nine in all, and idleFor runs only
            // tasks that fall due within each step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            TestSupport.idleUntilAnswered();
        }
        // The latest toast text together with a count of exactly one shows that the login is
        // reported once and not again by a later poll.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        controller.pause().stop().destroy();
    }
}
