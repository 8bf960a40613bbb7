/*
 * Logs in as user 10003, who has no roles, then opens home and selects the tab at index 1, where
 * VisitorVideoFragment's pager shows three pictures. The test pages through them, and picture
 * reads the drawable resource of whichever page is at the pager's current scroll offset.
 */
package com.torrevan.joyshowtv.view.fragment.myclass;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.login.LoginInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.view.activity.MainActivity;
import com.torrevan.library.widget.indicator.ZTabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The class video tab of a visitor (user 10003 of standin-data.json, no roles). */
@RunWith(RobolectricTestRunner.class)
public class VisitorVideoFragmentTest {
    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    @Test
    public void aVisitorPagesThroughTheThreePictures() {
        LoginInfo visitor = new LoginInfo();
        visitor.setCloudUserGUID("10003");
        // The login must be stored before home is built, so that home builds the visitor's tabs.
        SessionStore.setLoginInfo(RuntimeEnvironment.getApplication(), visitor);
        MainActivity home = TestSupport.viewHome("5");
        ((ZTabLayout) home.findViewById(R.id.tab_layout)).selectTab(1);
        idleMainLooperUntil(() -> home.getSupportFragmentManager()
                .findFragmentByTag(VisitorVideoFragment.class.getName()) != null, 10000);
        ViewPager pager = (ViewPager) ((VisitorVideoFragment) home.getSupportFragmentManager()
                .findFragmentByTag(VisitorVideoFragment.class.getName())).findViewById(R.id.vp_video);
        // Three pages, each a picture.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(R.drawable.class_video_transparent, picture(pager));
        // Passing false skips the smooth scroll, so the pager jumps straight to the page and no
        // animation is left running.
        pager.setCurrentItem(1, false);
        assertEquals(R.drawable.class_video_1, picture(pager));
        pager.setCurrentItem(2, false);
        assertEquals(R.drawable.class_video_2, picture(pager));
    }

    /** The resource of the picture on the pager's current page. */
    private static int picture(ViewPager pager) {
        // Runs the pending layout so the pages' positions reflect the new current item.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            // The page in view is the one whose left edge equals the scroll offset; scrolling by
            // one page width puts the second page's left edge exactly there.
            if (page.getLeft() - pager.getScrollX() == 0) {
                // Robolectric records the resource each drawable was created from, which is
                // compared with the expected R.drawable id.
                return shadowOf(page.getDrawable()).getCreatedFromResId();
            }
        }
        // Reached only when no child lines up with the scroll offset.
        throw new AssertionError("no page in view");
    }
}
