/*
 * Checks the my-study tab, whose recycler_view holds two rows, favourites then bought courses,
 * each with a title, a card grid and an empty hint. The first test favourites two courses through
 * CourseDetailsModel and turns on paid billing before moving to the tab with the D-pad, then
 * steers focus across the favourites with key presses. The second opens the tab with nothing kept
 * and reads both empty hints. The static helpers row, title, emptyHint, grid and items look up the
 * fragment anew on each call, so they can be polled.
 */
package com.torrevan.joyshowtv.view.fragment.mystudy;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static com.torrevan.joyshowtv.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.cloudclass.api.CourseDetailsModel;
import com.torrevan.joyshowtv.view.activity.MainActivity;
import com.torrevan.joyshowtv.view.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.widget.indicator.ZTabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The my-study tab of teacher 10001: favourites kept by the stand-in and, with billing set to paid
 * by the test, bought courses (standin-data.json), on a screen of a 1080p TV's size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MyStudyFragmentTest {
    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    @Before
    public void onATv() {
        // Driven by the remote (each test class runs in a JVM of its own).
        DeviceConfig.isTouchMode = false;
        // The instrumentation's touch mode is turned off as well, since views do not take focus
        // from keys while it is on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @Test
    public void theTabShowsFavouritesAndBoughtCoursesAndTheRemoteOpensAnItemsDetails() {
        MainActivity home = TestSupport.viewHome("2");
        // As the course details screen's favourite button does: a fine talk, then an online course.
        TestSupport.Calls calls = new TestSupport.Calls();
        // calls.next() takes each request's recorded reply before the next request is made.
        new CourseDetailsModel().collectCourse(this, params("serviceAID", "3101"), calls);
        calls.next();
        new CourseDetailsModel().collectCourse(this, params("serviceAID", "3001"), calls);
        calls.next();
        // Billing is set to paid only after the favourites are made, so that bought courses come
        // back when the tab loads.
        standIn.server.setPaid(true);

        // Right along the tabs from 互动课堂 to 我的学习.
        for (int i = 0; i < 4; i++) {
            // Four presses move from the tab at index 0 to the tab at index 4, the same one the
            // second test selects directly.
            TestSupport.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // The wait is for two favourites and more than two bought cards.
        idleMainLooperUntil(() -> items(home, 0).size() == 2 && items(home, 1).size() > 2, 10000);
        assertEquals("我的收藏", title(home, 0));
        // The latest favourite, 3001, comes first and 3101 second, as the details extras below
        // confirm.
        assertEquals(Arrays.asList("一年级语文同步直播课", "汉语拼音精讲"), items(home, 0));
        assertEquals("已购课程", title(home, 1));
        assertEquals(Arrays.asList("一年级语文同步直播课", "一年级数学思维直播课", "三年级英语口语直播课"),
                items(home, 1).subList(0, 3));

        // Down to the first favourite, right to the fine talk, whose lessons are over: its card is
        // locked and OK only says so. Left again, OK opens the first one's details.
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down from the tab bar lands on the first favourite's card.
        assertTrue(grid(home, 0).getChildAt(0).hasFocus());
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(grid(home, 0).getChildAt(1).hasFocus());
        // OK on the card whose lessons are over starts no activity; it only shows the
        // course_overdue toast.
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.course_overdue), ShadowToast.getTextOfLatestToast());
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        // Left returns focus to the first card, and OK there opens its details.
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The Intent carries the course's ID, its type "1" and its teacher.
        assertEquals("3001", details.getStringExtra("serviceAID"));
        assertEquals("1", details.getStringExtra("courseType"));
        assertEquals("20101", details.getStringExtra("teacherGUID"));
    }

    @Test
    public void withNothingKeptBothRowsSayTheyAreEmpty() {
        MainActivity home = TestSupport.viewHome("2");
        ((ZTabLayout) home.findViewById(R.id.tab_layout)).selectTab(4);
        // Waits for row 1 to exist, which means both rows are laid out.
        idleMainLooperUntil(() -> row(home, 1) != null, 10000);
        // Row 0 is expected to show R.string.empty_my_course_bought and row 1
        // R.string.empty_my_course_all.
        assertEquals(home.getString(R.string.empty_my_course_bought), emptyHint(home, 0));
        assertEquals(home.getString(R.string.empty_my_course_all), emptyHint(home, 1));
    }

    private static View row(MainActivity home, int index) {
        MyStudyFragment tab = (MyStudyFragment) home.getSupportFragmentManager()
                .findFragmentByTag(MyStudyFragment.class.getName());
        ViewGroup rows = tab == null ? null : (ViewGroup) tab.findViewById(R.id.recycler_view);
        // Null when the fragment, its recycler, or a row at this index is missing yet.
        return rows == null || rows.getChildCount() <= index ? null : rows.getChildAt(index);
    }

    private static String title(MainActivity home, int index) {
        return ((TextView) row(home, index).findViewById(R.id.tv_title)).getText().toString();
    }

    private static String emptyHint(MainActivity home, int index) {
        // The empty container must be visible before its hint text is read.
        assertEquals(View.VISIBLE, row(home, index).findViewById(R.id.rl_empty).getVisibility());
        return ((TextView) row(home, index).findViewById(R.id.tv_empty_hint)).getText().toString();
    }

    private static RecyclerView grid(MainActivity home, int index) {
        return row(home, index).findViewById(R.id.grid_section_category);
    }

    /** The titles of the row's cards that are laid out. */
    private static List<String> items(MainActivity home, int index) {
        List<String> titles = new java.util.ArrayList<>();
        // The loop ends at once while the row is missing, and it counts only the cards that are
        // laid out.
        for (int i = 0; row(home, index) != null && i < grid(home, index).getChildCount(); i++) {
            titles.add(((TextView) grid(home, index).getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }
}
