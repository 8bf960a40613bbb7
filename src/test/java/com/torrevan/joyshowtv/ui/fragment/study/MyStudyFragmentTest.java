/*
 * Robolectric tests of the home screen's my-study tab, shown in a television landscape
 * configuration. Each test first sets up its data, either favourites recorded through
 * CourseDetailsModel.collectCourse or billing switched to paid, and then picks the teacher role
 * and builds MainActivity. openTab moves remote focus onto the tab and returns the tab's list. row
 * waits for that list to show both its section rows and picks one by title. cards and card then
 * reach a row's horizontal grid and a single card, which the tests check and click or drive with
 * D-pad keys.
 */
package com.torrevan.joyshowtv.ui.fragment.study;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static com.torrevan.joyshowtv.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import com.torrevan.joyshowtv.engine.role.RoleSwitcher;
import com.torrevan.joyshowtv.ui.UiSupport;
import com.torrevan.joyshowtv.ui.activity.MainActivity;
import com.torrevan.joyshowtv.ui.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.library.widget.indicator.ZTabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The my-study tab: the favourites row and the bought row, each from its own request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MyStudyFragmentTest {
    /**
     * The rule's server can be switched to paid billing through setPaid, which the second test
     * uses.
     */
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every home built later starts out of touch mode, and the focus
     * checks after key presses depend on this.
     */
    @Before
    public void outOfTouchMode() {
        // A TV: the remote moves focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** Home as the teacher of class 4001, by remote from the selected 会员课程 tab right to 我的学习. */
    private RecyclerView openTab(MainActivity home) {
        // The home's requests answered first: its role reply may set the tabs up again.
        TestSupport.idleUntilAnswered();
        // One DPAD_RIGHT from the selected tab must land on tab view 3, and the assert fails here
        // if the home set its tabs up differently.
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(((ZTabLayout) home.findViewById(R.id.home_tab)).getTabView(3).isFocused());
        // The fragment is found by the tag that equals its simple class name.
        MyStudyFragment fragment = (MyStudyFragment) home.getFragmentManager()
                .findFragmentByTag(MyStudyFragment.class.getSimpleName());
        assertTrue(fragment.isVisible());
        return fragment.getView().findViewById(R.id.rv_my_study);
    }

    /** The section row with the title, once laid out. */
    private static View row(RecyclerView rows, int titleId) {
        String title = RuntimeEnvironment.getApplication().getString(titleId);
        // Blocks for up to 10000 until both rows are laid out, whichever title is asked for, so
        // callers never see a half-built list.
        idleMainLooperUntil(() -> rows.getChildCount() == 2, 10000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                return row;
            }
        }
        // No row with that title fails the test and names the missing title.
        throw new AssertionError("no row " + title);
    }

    /**
     * Climbs from the view showing the title to the grid's direct child, which is what the tests
     * click. The title must lie inside cards, or the loop walks past the grid.
     */
    private static View card(ViewGroup cards, String title) {
        View view = UiSupport.textView(cards, title);
        while (view.getParent() != cards) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static ViewGroup cards(View row) {
        return row.findViewById(R.id.horizontal_gridview);
    }

    @Test
    public void favouritesAndTheEmptyBoughtRowOpenCourseDetailsByRemote() {
        // Two favourites, the newest first.
        TestSupport.Calls calls = new TestSupport.Calls();
        // The first collect uses serviceAID 3102 with collectOrigin "2" and the second uses 3002
        // with origin "1". Each reply's kind must be "info" before the next step.
        new CourseDetailsModel().collectCourse(this, params("serviceAID", "3102", "collectOrigin", "2"), calls);
        assertEquals("info", calls.next().kind);
        // Being collected last, 3002 is the newest and so becomes card 0 in the row.
        new CourseDetailsModel().collectCourse(this, params("serviceAID", "3002", "collectOrigin", "1"), calls);
        assertEquals("info", calls.next().kind);
        // The favourites exist before the home is built, so the tab loads with them already in
        // place.
        RoleSwitcher.setTeacherRole(app, UiSupport.roles().getTeacher().get(0));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = openTab(home);

        // Each row takes the list's width.
        assertEquals(rows.getWidth(), row(rows, R.string.my_favorite).getWidth());
        // Both row lookups wait inside row, and this wait adds one more for the grid's two cards.
        ViewGroup favourites = cards(row(rows, R.string.my_favorite));
        idleMainLooperUntil(() -> favourites.getChildCount() == 2, 10000);
        View card = favourites.getChildAt(0);
        assertEquals("一年级数学思维直播课", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("刘洋老师", ((TextView) card.findViewById(R.id.tv_teacher)).getText().toString());
        assertEquals("¥199", ((TextView) card.findViewById(R.id.tv_order)).getText().toString());

        // Billing is left unpaid here, so the bought row has no cards and shows the empty layout
        // with empty_bought.
        View bought = row(rows, R.string.my_study);
        assertEquals(0, cards(bought).getChildCount());
        assertEquals(View.VISIBLE, bought.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(app.getString(R.string.empty_bought),
                ((TextView) bought.findViewById(R.id.tv_empty_info)).getText().toString());

        // Down from the tab to the newest favourite, right to the fine talk, whose lessons are over:
        // OK only says so. Left again, OK opens the first one's details.
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        // One DPAD_DOWN takes focus from the tab to card 0. DPAD_RIGHT then moves it to card 1,
        // the 3102 course.
        assertTrue(card.hasFocus());
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(favourites.getChildAt(1).hasFocus());
        // OK on that card starts no activity and only shows the course_overdue toast.
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(app.getString(R.string.course_overdue), ShadowToast.getTextOfLatestToast());
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        // Back on card 0, OK opens CourseDetailsActivity for 3002. Its courseType "1" matches the
        // collectOrigin "1" it was collected with.
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3002", details.getStringExtra("serviceAID"));
        assertEquals("1", details.getStringExtra("courseType"));
        assertEquals("20102", details.getStringExtra("teacherGUID"));
    }

    /** Bought courses (billing set paid by the test): one whose service has ended is only a toast. */
    @Test
    public void anEndedPurchaseIsCoveredAndOpensNothing() {
        // Paid billing is set before the home exists, so the bought row fills with cards instead
        // of showing the empty layout.
        standIn.server.setPaid(true);
        RoleSwitcher.setTeacherRole(app, UiSupport.roles().getTeacher().get(0));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bought = row(openTab(home), R.string.my_study);
        ViewGroup cards = cards(bought);
        idleMainLooperUntil(() -> cards.getChildCount() > 0, 10000);
        assertEquals(View.GONE, bought.findViewById(R.id.rl_empty).getVisibility());

        View live = card(cards, "一年级语文同步直播课");
        // A course that is still running has iv_cover2 hidden, and a click opens its details with
        // serviceAID 3001.
        assertEquals(View.GONE, live.findViewById(R.id.iv_cover2).getVisibility());
        live.performClick();
        assertEquals("3001", shadowOf(home).getNextStartedActivity().getStringExtra("serviceAID"));

        // The fifth purchase, a class lesson course whose lessons ended weeks ago.
        ((RecyclerView) cards).scrollToPosition(4);
        idleMainLooperUntil(() -> UiSupport.texts(cards).contains("汉语拼音精讲"), 10000);
        View ended = card(cards, "汉语拼音精讲");
        // The ended course shows iv_cover2, and a click on it starts nothing but the
        // course_overdue toast.
        assertEquals(View.VISIBLE, ended.findViewById(R.id.iv_cover2).getVisibility());
        ended.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(app.getString(R.string.course_overdue), ShadowToast.getTextOfLatestToast());
    }
}
