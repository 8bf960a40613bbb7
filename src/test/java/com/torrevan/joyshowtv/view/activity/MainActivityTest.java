/*
 * Builds MainActivity for a stored user and checks its tab titles and shown fragment against the
 * roles the server returns, then checks logout. Each test starts its own StandInServer and clears
 * the stored current and user roles, so a role left over from another test cannot decide the tabs.
 * The helpers turn string IDs into expected titles, read the titles back from the tab strip, and
 * find the visible fragment.
 */
package com.torrevan.joyshowtv.view.activity;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.login.LoginInfo;
import com.torrevan.joyshowtv.engine.AppSession;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.standin.StandInServer;
import com.torrevan.joyshowtv.ui.activity.login.MainLoginActivity;
import com.torrevan.joyshowtv.view.fragment.cloudclass.CloudClassFragment;
import com.torrevan.joyshowtv.view.fragment.interaction.InteractionVideoFragment;
import com.torrevan.joyshowtv.view.fragment.myclass.VisitorVideoFragment;
import com.torrevan.library.widget.indicator.ZTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen builds its tabs from the role that the stand-in's answer leads to, and logs out
 * through it: users 10001 (a teacher of class 4001, which takes part in interaction lessons) and
 * 10003 (no roles) of standin-data.json.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        // With role data cleared, the home screen has only the server's reply to go on;
        // stopStandIn shuts the server down after each test.
        server = new StandInServer().start();
        SessionStore.setCurRoleInfo(context, null);
        SessionStore.setUserRoleInfo(context, null);
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    @Test
    public void anInteractionTeachersRoleGivesFiveTabsAndOpensOnInteraction() {
        MainActivity home = homeOf("10001");
        // Tabs are read only once the stored role type has become "2", the type this test expects
        // for the teacher's role.
        idleMainLooperUntil(() -> "2".equals(SessionStore.getCurRoleInfo(context).getRoleType()), 10000);
        // Class 4001 takes part in interaction lessons, so its teacher's tabs begin with them.
        assertEquals(titles(R.string.interaction_class_touch, R.string.cloud_class, R.string.class_videos,
                R.string.member_course, R.string.my_study), tabTitles(home));
        // The first tab's fragment becomes visible later than the titles appear, so it is polled
        // rather than asserted once.
        idleMainLooperUntil(() -> shown(home) instanceof InteractionVideoFragment, 10000);
    }

    @Test
    public void aUserWithoutRolesIsAVisitorWithThreeTabs() {
        MainActivity home = homeOf("10003");
        // The home's requests answered first: its role reply may set the tabs up again.
        TestSupport.idleUntilAnswered();
        // Without roles the user keeps the default role.
        assertEquals("5", SessionStore.getCurRoleInfo(context).getRoleType());
        assertEquals(titles(R.string.cloud_class, R.string.class_videos, R.string.my_study), tabTitles(home));
        // With the default role the first tab, the cloud class, is the one shown.
        assertTrue(shown(home) instanceof CloudClassFragment);

        ((ZTabLayout) home.findViewById(R.id.tab_layout)).selectTab(1);
        // Index 1 is the class videos tab, which for a user without roles shows
        // VisitorVideoFragment.
        idleMainLooperUntil(() -> shown(home) instanceof VisitorVideoFragment, 10000);
    }

    @Test
    public void confirmedLogoutEndsTheSessionAtTheLoginScreen() {
        MainActivity home = homeOf("10001");
        home.findViewById(R.id.btn_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button belongs to the dialog that the logout click raised, found as the
        // latest dialog shown.
        confirm.findViewById(R.id.btn_confirm).performClick();
        // Logout completes asynchronously; waiting until isRealUser is false makes sure it has
        // finished before the started activity is read.
        idleMainLooperUntil(() -> !AppSession.isRealUser(), 10000);
        // The login screen is started on the application rather than on the home activity, so it
        // is read from the application's shadow.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainLoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(confirm.isShowing());
    }

    /**
     * The login is stored before the activity is built, because MainActivity reads it during
     * setup.
     */
    private MainActivity homeOf(String userGuid) {
        LoginInfo login = new LoginInfo();
        login.setCloudUserGUID(userGuid);
        SessionStore.setLoginInfo(context, login);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private List<String> titles(int... ids) {
        List<String> titles = new ArrayList<>();
        for (int id : ids) {
            titles.add(context.getString(id));
        }
        return titles;
    }

    /**
     * Package-visible so RoleSwitchActivityTest can reuse it; the tab count is the child count of
     * the strip's first child, and each tab view's text is read by index.
     */
    static List<String> tabTitles(MainActivity home) {
        ZTabLayout tabs = home.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) tabs.getChildAt(0)).getChildCount(); i++) {
            titles.add(tabs.getTabView(i).getText().toString());
        }
        return titles;
    }

    /**
     * Returns the first visible fragment, or null while none is visible, which lets the polls
     * above keep waiting.
     */
    private static Fragment shown(MainActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
