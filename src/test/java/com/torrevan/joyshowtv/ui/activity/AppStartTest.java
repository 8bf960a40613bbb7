package com.torrevan.joyshowtv.ui.activity;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.login.LoginInfo;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.standin.StandInServer;
import com.torrevan.joyshowtv.ui.activity.login.MainLoginActivity;
import com.torrevan.joyshowtv.ui.fragment.login.IdentifyingCodeLoginFragment;
import com.torrevan.joyshowtv.ui.fragment.login.QRCodeLoginFragment;
import com.torrevan.library.widget.indicator.ZTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start: the manifest's launcher activity routes by the stored login after 500 ms. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer().start();
        // SessionStore caches the session in static fields; start each test with none stored.
        SessionStore.setLoginInfo(app, null);
        SessionStore.setCurRoleInfo(app, null);
        SessionStore.setUserRoleInfo(app, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the launcher Intent of the manifest and returns the Intent AppStart starts. */
    private Intent start() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppStart.class.getName(), launcher.getComponent().getClassName());
        long created = SystemClock.uptimeMillis();
        AppStart appStart = Robolectric.buildActivity(AppStart.class, launcher).setup().get();
        // Showing the window takes a frame of the paused clock; count the delay from onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 499 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(appStart).getNextStartedActivity());
        assertFalse(appStart.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(appStart.isFinishing());
        return shadowOf(appStart).getNextStartedActivity();
    }

    @Test
    public void withoutStoredUserOpensLoginWithBothLogins() {
        Intent next = start();
        assertEquals(MainLoginActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainLoginActivity> controller = Robolectric.buildActivity(MainLoginActivity.class, next).setup();
        MainLoginActivity login = controller.get();
        Fragment codeLogin = login.getFragmentManager().findFragmentById(R.id.code_login_fragment);
        Fragment qrLogin = login.getFragmentManager().findFragmentById(R.id.qr_login_fragment);
        assertTrue(codeLogin instanceof IdentifyingCodeLoginFragment);
        assertTrue(qrLogin instanceof QRCodeLoginFragment);
        assertTrue(codeLogin.isVisible());
        assertTrue(qrLogin.isVisible());
        assertTrue(login.findViewById(R.id.et_login_num).isShown());
        assertTrue(login.findViewById(R.id.tv_login_submit).isShown());
        assertNotNull(((ImageView) login.findViewById(R.id.iv_qr)).getDrawable());
        // Ends the QR login's polling.
        controller.pause().stop().destroy();
    }

    @Test
    public void withStoredUserAndRoleOpensHome() {
        LoginInfo user = new LoginInfo();
        user.setCloudUserGUID("10002");
        user.setCloudUserPhoneNumber("13800000002");
        SessionStore.setLoginInfo(app, user);
        CurRoleInfo student = new CurRoleInfo();
        student.setRoleType("3");
        student.setRoleName("李明");
        student.setSchoolId("1001");
        student.setClassId("4001");
        SessionStore.setCurRoleInfo(app, student);

        Intent next = start();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ZTabLayout tabs = home.findViewById(R.id.home_tab);
        assertEquals(app.getString(R.string.cloud_class), tabs.getTabView(0).getText().toString());
        assertEquals(app.getString(R.string.member_course), tabs.getTabView(2).getText().toString());
        assertEquals(app.getString(R.string.my_study), tabs.getTabView(3).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_member_center).getVisibility());
        // The stand-in's roles for the user keep the stored student role, filled in from them.
        idleMainLooperUntil(() -> !SessionStore.getUserRoleInfo(app).isEmpty(), 10000);
        assertEquals("一年级(1)班", SessionStore.getCurRoleInfo(app).getClassName());
    }
}
