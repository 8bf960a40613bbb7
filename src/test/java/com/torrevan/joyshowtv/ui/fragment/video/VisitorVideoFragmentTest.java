/*
 * Checks that a user with no class role gets promotion pages instead of class videos. A bare
 * LoginInfo holding only a user GUID and a phone number is stored with SessionStore, and then
 * RoleSwitcher.setDefaultRole is applied. On the built home, tab 1 keeps the class_videos title
 * but holds VisitorVideoFragment. Its ViewPager has 3 pages, starting on visitor1 and reaching
 * visitor3 on the last page.
 */
package com.torrevan.joyshowtv.ui.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.login.LoginInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.role.RoleSwitcher;
import com.torrevan.joyshowtv.ui.activity.MainActivity;
import com.torrevan.library.widget.indicator.ZTabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A visitor (a user with no role in a class, role type "5") gets the promotion pages instead of class videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class VisitorVideoFragmentTest {
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();

    @Test
    public void theVisitorsClassVideoTabPagesThroughItsPictures() {
        Application app = RuntimeEnvironment.getApplication();
        LoginInfo visitor = new LoginInfo();
        visitor.setCloudUserGUID("10003");
        visitor.setCloudUserPhoneNumber("13800000003");
        // The login is stored before the default role is set and before the home is built.
        SessionStore.setLoginInfo(app, visitor);
        RoleSwitcher.setDefaultRole(app);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home's requests answered first: its role reply may set the tabs up again.
        TestSupport.idleUntilAnswered();
        ZTabLayout tabs = home.findViewById(R.id.home_tab);
        assertEquals(app.getString(R.string.class_videos), tabs.getTabView(1).getText().toString());
        tabs.getTabView(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        VisitorVideoFragment tab = (VisitorVideoFragment) home.getFragmentManager()
                .findFragmentByTag(VisitorVideoFragment.class.getSimpleName());
        assertTrue(tab.isVisible());
        ViewPager pages = tab.getView().findViewById(R.id.viewPager);
        assertEquals(3, pages.getAdapter().getCount());
        // Child 0 is the first page only before any paging has happened.
        ImageView first = (ImageView) pages.getChildAt(0);
        assertEquals(R.mipmap.visitor1, shadowOf(first.getDrawable()).getCreatedFromResId());
        // The jump to page index 2 is made without smooth scrolling. The idle then lets the pager
        // lay out that page.
        pages.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        boolean lastShown = false;
        // After paging, the children's order no longer follows page order, so every child is
        // checked for visitor3 instead of one index.
        for (int i = 0; i < pages.getChildCount(); i++) {
            lastShown |= shadowOf(((ImageView) pages.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.mipmap.visitor3;
        }
        assertTrue(lastShown);
    }
}
