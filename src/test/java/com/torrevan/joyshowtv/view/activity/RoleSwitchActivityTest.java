/*
 * Opens RoleSwitchActivity from the home screen and works through its banner of role pages. The
 * pager starts on the current role, and the previous and next buttons show only where another page
 * exists. Clicking another role's page switches the stored role and rebuilds the home tabs;
 * clicking the current role's page only shows a toast. Role pages are found by their text and then
 * walked up to the pager's direct child, which takes the click. The Config qualifiers give the
 * banner a landscape 960×540 dp screen to lay out on.
 */
package com.torrevan.joyshowtv.view.activity;

import static com.torrevan.joyshowtv.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.library.widget.banner.MZBannerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * Switching roles from the home screen's entry: user 10001 of standin-data.json is teacher in
 * class 4001 and mother of 张小雨 in class 4002. The banner lays out on a screen of a TV's size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class RoleSwitchActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    @Test
    public void theBannerShowsEachRoleAndPickingTheParentRebuildsTheHomeTabs() {
        MainActivity home = TestSupport.viewHome("2");
        home.findViewById(R.id.btn_role_switch).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        RoleSwitchActivity roles = Robolectric.buildActivity(RoleSwitchActivity.class, intent).setup().get();
        // The pager comes from inside the banner view; idling afterwards lets its pages be built
        // before they are searched.
        ViewPager pager = ((MZBannerView) roles.findViewById(R.id.rt_mzbanner)).getViewPager();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager opens on the current role, the teacher's; only "next" leads on.
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(withText(pager, "一年级(1)班老师 广州市实验小学"));
        assertEquals(View.GONE, roles.findViewById(R.id.iv_previous_btn).getVisibility());
        assertEquals(View.VISIBLE, roles.findViewById(R.id.iv_next_btn).getVisibility());

        // With two roles, moving from page 0 to page 1 reaches the last page, so next hides and
        // previous shows.
        roles.findViewById(R.id.iv_next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, roles.findViewById(R.id.iv_previous_btn).getVisibility());
        assertEquals(View.GONE, roles.findViewById(R.id.iv_next_btn).getVisibility());
        // The matching text sits inside the page; page() climbs to the pager's child so the click
        // lands on the page itself.
        View parentPage = page(withText(pager, "张小雨的妈妈 三年级(2)班 广州市实验小学"), pager);
        assertNotNull(withText(parentPage, context.getString(R.string.im_parent)));

        // The click stores the new role at once: role type "4" and class 4002 are read straight
        // after it, without idling.
        parentPage.performClick();
        CurRoleInfo role = SessionStore.getCurRoleInfo(context);
        assertEquals("4", role.getRoleType());
        assertEquals("4002", role.getClassId());
        // The parent's home: no interaction tab, and the member courses between.
        assertEquals(Arrays.asList(context.getString(R.string.cloud_class), context.getString(R.string.class_videos),
                context.getString(R.string.member_course), context.getString(R.string.my_study)), MainActivityTest.tabTitles(home));
        // The role entry names the new role, and in full while it has the focus.
        TextView entry = home.findViewById(R.id.tv_time_marquee);
        View roleEntry = home.findViewById(R.id.btn_role_switch);
        // The focus listener is called directly rather than through a real focus change; false and
        // then true switch the entry between the short label and the full role text.
        roleEntry.getOnFocusChangeListener().onFocusChange(roleEntry, false);
        assertEquals(context.getString(R.string.im_parent), entry.getText().toString());
        roleEntry.getOnFocusChangeListener().onFocusChange(roleEntry, true);
        assertEquals("张小雨的妈妈 三年级(2)班 广州市实验小学", entry.getText().toString());
        // The role screen finishes and the success toast appears only after a 500 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(roles.isFinishing());
        assertEquals(context.getString(R.string.switch_role_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCurrentRolesPageOnlySaysSo() {
        MainActivity home = TestSupport.viewHome("2");
        home.findViewById(R.id.btn_role_switch).performClick();
        RoleSwitchActivity roles = Robolectric.buildActivity(RoleSwitchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = ((MZBannerView) roles.findViewById(R.id.rt_mzbanner)).getViewPager();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the page of the role already in use.
        page(withText(pager, "一年级(1)班老师 广州市实验小学"), pager).performClick();
        assertEquals(context.getString(R.string.you_are_cur_role), ShadowToast.getTextOfLatestToast());
        assertEquals("4001", SessionStore.getCurRoleInfo(context).getClassId());
        // After the same 500 ms the screen is still open, and the class is still 4001.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(roles.isFinishing());
    }

    /** The banner page (a child of the pager) that holds the view. */
    private static View page(View view, ViewPager pager) {
        // Climbs from the view until its parent is the pager; for a view outside the pager the
        // climb reaches a null parent and the next getParent call throws.
        while (view.getParent() != pager) {
            view = (View) view.getParent();
        }
        return view;
    }
}
