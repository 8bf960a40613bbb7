/*
 * Drives the member course tab of the home screen under Robolectric and checks its tip, filter
 * rows, course grid, order broadcast, receiver registration and remote-focus filtering. Each test
 * first calls openTheTab, which opens home, selects the tab at index 3 and polls until three
 * course cards are laid out. The helpers tab and courses look the fragment up again on every call
 * by its class-name tag, so they can be polled before the fragment exists. The expected titles,
 * IDs and tip texts come from the data the StandIn rule serves.
 */
package com.torrevan.joyshowtv.view.fragment.membercourse;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static com.torrevan.joyshowtv.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.adapter.membercourse.MemberCourseAdapter;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.view.activity.MainActivity;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.joyshowtv.view.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.library.widget.indicator.ZTabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The member course tab of teacher 10001 (class 4001, not a member) against standin-data.json's
 * member courses, on a screen of a 1080p TV's size (the page's three rows fit on it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MemberCourseFragmentTest {
    /**
     * The Robolectric application, used both to send the order broadcast and to list the receivers
     * registered on it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    /**
     * Set only by openTheTab; tab() and courses() dereference it, so every test must open the tab
     * before using them.
     */
    private MainActivity home;

    private void openTheTab() {
        home = TestSupport.viewHome("2");
        ((ZTabLayout) home.findViewById(R.id.tab_layout)).selectTab(3);
        // courses() returns an empty list until the fragment is attached and its grid is visible,
        // so this keeps polling, for up to 10000 ms, until exactly three cards are laid out.
        idleMainLooperUntil(() -> courses().size() == 3, 10000);
    }

    @Test
    public void theTabShowsTheTipFiltersAndCoursesAFilterReloadsAndACourseOpensItsDetails() {
        openTheTab();
        MemberCourseFragment tab = tab();
        assertEquals("您还未开通一年级(1)班会员，开通后可免费观看列表中所有课程",
                ((TextView) tab.findViewById(R.id.tv_memberclass_tip)).getText().toString());
        // Three filter rows, each with its first option chosen (the grade row goes on past the screen).
        List<String> filters = TestSupport.texts(tab.findViewById(R.id.rv_membercourse_items));
        // The head holds the grade row's label, its "all" option and the first grade; only three
        // are checked because the grade row runs on past the screen.
        assertEquals(Arrays.asList("年级：", "全部年级", "一年级"), filters.subList(0, 3));
        // The tail is read from the end, so it stays right however many grade options come before
        // it: the region row's label and four options, then the course row's label and two
        // options.
        assertEquals(Arrays.asList("地区：", "全部地区", "本校", "本市", "本省", "课程：", "在线课堂", "精品优课"),
                filters.subList(filters.size() - 8, filters.size()));
        assertEquals(Arrays.asList("一年级语文同步直播课", "一年级数学思维直播课", "三年级英语口语直播课"), courses());

        ((View) withText(tab.findViewById(R.id.rv_membercourse_items), "精品优课").getParent()).performClick();
        // The course-type filter narrows the grid to two cards.
        idleMainLooperUntil(() -> courses().equals(Arrays.asList("汉语拼音精讲", "自然拼读入门精讲")), 10000);
        ((View) withText(tab.findViewById(R.id.rv_membercourse_items), "本校").getParent()).performClick();
        // The region filter then leaves one of those two, so the second choice is applied together
        // with the first rather than in its place.
        idleMainLooperUntil(() -> courses().equals(Arrays.asList("汉语拼音精讲")), 10000);

        RecyclerView grid = (RecyclerView) tab.findViewById(R.id.rv_membercourse_list);
        grid.getChildAt(0).performClick();
        // The click starts the details screen rather than opening a fragment, so the Intent is
        // taken from the activity's queue of started activities.
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // 3101 and course type "2" are the IDs of the one course left after both filters.
        assertEquals("3101", details.getStringExtra("serviceAID"));
        assertEquals("2", details.getStringExtra("courseType"));
    }

    @Test
    public void aPaidOrderThePayPageAnnouncesMakesTheTipSayMember() {
        openTheTab();
        // What MemberCenterDetailActivity sends when the stand-in reports the membership paid.
        context.sendBroadcast(new Intent("MY_ORDER_ACTION").putExtra("orderState", true));
        MemberCourseFragment tab = tab();
        // contentEquals compares with the TextView's CharSequence directly, so it needs no
        // toString on each poll.
        idleMainLooperUntil(() -> "您已是一年级(1)班会员，可免费观看列表中所有课程".contentEquals(
                ((TextView) tab.findViewById(R.id.tv_memberclass_tip)).getText()), 10000);
        // The page drawn again keeps one spacing in the filter rows and in the course grid.
        assertEquals(1, ((RecyclerView) tab.findViewById(R.id.rv_membercourse_items)).getItemDecorationCount());
        assertEquals(1, ((RecyclerView) tab.findViewById(R.id.rv_membercourse_list)).getItemDecorationCount());
    }

    /** The tab's receiver takes the app's own broadcasts only; unregistered early, it is not unregistered again. */
    @Test
    public void theTabsReceiverIsTheAppsOwnAndUnregistersOnce() {
        openTheTab();
        // Stays 0 if no registered receiver's filter has MY_ORDER_ACTION, so the assertion also
        // fails when the receiver was never registered.
        int flags = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf((Application) context).getRegisteredReceivers()) {
            // Keeps the flags of the last matching receiver.
            flags = receiver.getIntentFilter().hasAction("MY_ORDER_ACTION") ? receiver.flags : flags;
        }
        assertEquals(Context.RECEIVER_NOT_EXPORTED, flags);
        // The receiver is unregistered by hand first; the test has no assertion after the removal,
        // so it passes only if the fragment's teardown does not unregister it again.
        tab().unregisterReceiver();
        home.getSupportFragmentManager().beginTransaction().remove(tab()).commitNow();
    }

    /**
     * Course replies: an ended online course shows no price on the card that showed one, a full
     * reload without courses shows the hint, and a page whose first list was empty lays out the
     * courses that a filter's reply brings.
     */
    @Test
    public void courseRepliesRedrawTheCardsAndTheHint() {
        openTheTab();
        MemberCourseFragment tab = tab();
        // An online course whose service end day is long past but that still carries a price of
        // 30, so the card must drop the price.
        MyBoughtItem ended = new MyBoughtItem();
        ended.title = "已结束的直播课";
        ended.goodsType = "在线课堂";
        ended.serviceEndDay = "2000-01-01";
        ended.maximize = "0";
        ended.price = "30";
        // The reply is fed straight to the fragment's callback with the list request's tag,
        // bypassing the network.
        tab.logInfo(ApiConstants.MEMBER_COURSE_LIST, new ArrayList<>(List.of(ended)), "6", "1");
        idleMainLooperUntil(() -> courses().equals(List.of("已结束的直播课")), 10000);
        RecyclerView grid = (RecyclerView) tab.findViewById(R.id.rv_membercourse_list);
        // The price view shows an empty string for the ended course.
        assertEquals("", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_course_price)).getText().toString());
        // An empty list in this reply makes the no-data view visible.
        tab.logInfo(ApiConstants.MEMBER_COURSE_LIST, new ArrayList<>(), "6", "0");
        idleMainLooperUntil(() -> tab.findViewById(R.id.rl_course_nodata).getVisibility() == View.VISIBLE, 10000);

        RecyclerView page = (RecyclerView) tab.findViewById(R.id.recycler_main);
        // A fresh adapter with no filters and no courses, to reach the case where the page's first
        // course list was empty.
        MemberCourseAdapter empty = new MemberCourseAdapter(context, new ArrayList<>(), new ArrayList<>(), tab, home);
        page.setAdapter(empty);
        // The page holds three rows, so the wait is for three children.
        idleMainLooperUntil(() -> page.getChildCount() == 3, 10000);
        // The filter reply carries one course, and the grid that started empty must lay out
        // exactly that one card.
        empty.updateData("0", "0", new ArrayList<>(), new ArrayList<>(List.of(ended)), "全部地区", "1");
        idleMainLooperUntil(() -> courses().size() == 1, 10000);
    }

    @Test
    public void onATvTheOptionTheRemoteFocusesIsTheFilter() {
        // DeviceConfig.isTouchMode is static and outlives the test, so it is saved here and
        // restored in the finally block.
        boolean touchMode = DeviceConfig.isTouchMode;
        // False means remote mode, where focusing an option is what applies it as the filter.
        DeviceConfig.isTouchMode = false;
        try {
            openTheTab();
            View option = (View) withText(tab().findViewById(R.id.rv_membercourse_items), "精品优课").getParent();
            // Focus alone, with no click, reloads the grid to the same two courses that clicking
            // this option gives.
            option.requestFocus();
            idleMainLooperUntil(() -> courses().equals(Arrays.asList("汉语拼音精讲", "自然拼读入门精讲")), 10000);
        } finally {
            DeviceConfig.isTouchMode = touchMode;
        }
    }

    /**
     * Returns null until the fragment has been added under its class-name tag.
     */
    private MemberCourseFragment tab() {
        return (MemberCourseFragment) home.getSupportFragmentManager()
                .findFragmentByTag(MemberCourseFragment.class.getName());
    }

    /** The titles of the course cards shown. */
    private List<String> courses() {
        // Returns an empty list when the fragment or its grid is missing, or when the grid is
        // hidden, for example while the no-data view shows.
        MemberCourseFragment tab = tab();
        List<String> titles = new ArrayList<>();
        RecyclerView grid = tab == null ? null : (RecyclerView) tab.findViewById(R.id.rv_membercourse_list);
        // Only cards that are laid out are counted, not every item in the adapter.
        for (int i = 0; grid != null && grid.getVisibility() == View.VISIBLE && i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_article_title)).getText().toString());
        }
        return titles;
    }
}
