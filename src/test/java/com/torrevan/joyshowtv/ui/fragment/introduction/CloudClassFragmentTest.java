/*
 * Robolectric tests of the cloud-class tab of MainActivity on a landscape TV configuration, with
 * the grade set to 一年级 and courses served by the StandIn rule's server. openCloudClassTab builds
 * the home screen, waits until its requests are answered, moves focus left twice onto the tab, and
 * waits until its four-item menu is laid out. Helpers turn lists into '|'-joined texts, scroll the
 * home list to a row and return that row's inner list, read the texts of the focused view, and
 * press keys or click banners and return the intent that was started. The tests check the rows,
 * the subject grid, the grade tile, the carousel, the more item of a full row and the empty view,
 * by click and by remote.
 */
package com.torrevan.joyshowtv.ui.fragment.introduction;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.cloudclass.CourseDataInfo;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.ui.activity.WebViewActivity;
import com.torrevan.joyshowtv.ui.activity.cloudclass.LoadMoreActivity;
import com.torrevan.joyshowtv.ui.activity.MainActivity;
import com.torrevan.joyshowtv.ui.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.joyshowtv.ui.activity.cloudclass.SelectGradeActivity;
import com.torrevan.library.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The cloud-class tab of the home screen, against the stand-in's courses for 一年级. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class CloudClassFragmentTest {
    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    private ActivityController<MainActivity> controller;
    private MainActivity home;

    @Before
    public void openCloudClassTab() {
        // A TV, out of touch mode: the remote moves focus from the selected 会员课程 tab left to 云课堂.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Stored before the home screen is built, so the tab asks for this grade's courses.
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).put("gradeName", "一年级");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        // The home's requests answered first: its role reply may set the tabs up again.
        TestSupport.idleUntilAnswered();
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        // rVMenu may not be in the view tree until the tab's content is shown, so null is checked
        // first; its four items are 首页 and three subjects.
        idleMainLooperUntil(() -> home.findViewById(R.id.rVMenu) != null
                && ((RecyclerView) home.findViewById(R.id.rVMenu)).getChildCount() == 4, 10000);
    }

    @After
    public void closeHome() {
        controller.pause().stop().destroy();
    }

    /**
     * Cards with a tv_title give that text; other items, such as menu entries, must have an
     * R.id.text field. The menu gives "首页|语文|数学|英语|".
     */
    private static String texts(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            text.append(title != null ? title.getText() : ((TextView) list.getChildAt(i).findViewById(R.id.text)).getText()).append('|');
        }
        return text.toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows not laid out, so the list is scrolled
     * and the looper idled first. Row 0 is the carousel, which holds rVBanner; every other row
     * holds a horizontal_gridview. Every call scrolls again, so using it inside a polling
     * condition lays the list out on each poll.
     */
    private RecyclerView row(int position) {
        RecyclerView rows = home.findViewById(R.id.rVHomePage);
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        return row.findViewById(position == 0 ? R.id.rVBanner : R.id.horizontal_gridview);
    }

    @Test
    public void menuHomeRowsSubjectGridAndGradeTile() {
        RecyclerView menu = home.findViewById(R.id.rVMenu);
        assertEquals("首页|语文|数学|英语|", texts(menu));
        RecyclerView rows = home.findViewById(R.id.rVHomePage);
        // Waits for the two cards of the last row (row 3) before any row is read.
        idleMainLooperUntil(() -> row(3).getChildCount() == 2, 10000);
        assertEquals("名师直播课开课啦|汉语拼音精讲|寒假学习计划|", texts(row(0)));
        assertEquals("广州市实验小学(广东省广州市)|深圳市育才学校(广东省深圳市)|广州市第一中学(广东省广州市)|长沙市明德学校(湖南省长沙市)|", texts(row(1)));
        assertEquals("汉语拼音精讲|20以内加减法精讲|自然拼读入门精讲|一年级看图写话精讲|", texts(row(2)));
        assertEquals("一年级语文同步直播课|一年级数学思维直播课|", texts(row(3)));

        // Menu child 2 is 数学. Choosing a subject hides the home rows and shows the subject grid.
        menu.getChildAt(2).performClick();
        RecyclerView subject = home.findViewById(R.id.rVSubject);
        idleMainLooperUntil(() -> subject.getChildCount() == 2, 10000);
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals("一年级数学思维直播课|20以内加减法精讲|", texts(subject));
        // Card 1 of 数学 is 20以内加减法精讲, which opens with serviceAID 3102, courseType "2" and
        // teacherGUID 20102.
        subject.getChildAt(1).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3102", details.getStringExtra("serviceAID"));
        assertEquals("2", details.getStringExtra("courseType"));
        assertEquals("20102", details.getStringExtra("teacherGUID"));

        home.findViewById(R.id.rlGrade).performClick();
        assertEquals(SelectGradeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The texts of the view that has focus. */
    private String focused() {
        // The focused view is found from the window's decor view, and the strings
        // TestSupport.texts gives for it are joined with '|'.
        return String.join("|", TestSupport.texts(home.getWindow().getDecorView().findFocus()));
    }

    /**
     * Presses the keys in order, then returns and removes the next started intent, which is null
     * when none was started.
     */
    private Intent pressAndOpen(int... keyCodes) {
        for (int keyCode : keyCodes) {
            TestSupport.press(home, keyCode);
        }
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theRemoteReachesAndOpensTheGradeTileSubjectCardsAndRowCards() {
        // From the 云课堂 tab down to the grade tile.
        assertEquals(SelectGradeActivity.class.getName(), pressAndOpen(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
                .getComponent().getClassName());
        // Down the menu to 数学, right across its grid to the second card.
        pressAndOpen(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("数学", focused());
        // From 数学, two presses right reach the grid's second card, serviceAID 3102.
        assertEquals("3102", pressAndOpen(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
                .getStringExtra("serviceAID"));
        // Back left to the menu's 首页, right into the home rows, down to the fine talks.
        pressAndOpen(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("首页", focused());
        // Right from 首页 into the rows, down twice to the fine-talk row, right to its second card:
        // again 3102.
        Intent fineTalk = pressAndOpen(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("3102", fineTalk.getStringExtra("serviceAID"));
    }

    private CloudClassFragment fragment() {
        // The fragment is looked up by a tag equal to its simple class name, through the platform
        // fragment manager.
        return (CloudClassFragment) home.getFragmentManager().findFragmentByTag(CloudClassFragment.class.getSimpleName());
    }

    /**
     * The banner is scrolled and the looper idled so the holder at this position exists before it
     * is clicked.
     */
    private Intent clickBanner(int position) {
        row(0).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        row(0).findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void carouselOpensItsPageOrCourse() {
        idleMainLooperUntil(() -> row(0).getChildCount() > 0, 10000);
        // Banner 2 is the 寒假学习计划 web page; its URL carries the logged-in user's cloudUserGUID as a
        // query parameter.
        Intent page = clickBanner(2);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/pages/winter?cloudUserGUID=10001", page.getStringExtra("URL"));
        assertEquals("寒假学习计划", page.getStringExtra("TITLE"));
        // A WebViewActivity built from the same intent must load exactly the URL extra into its
        // WebView.
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, page).setup();
        assertEquals(page.getStringExtra("URL"), shadowOf((android.webkit.WebView) web.get().findViewById(R.id.webview)).getLastLoadedUrl());
        web.pause().stop().destroy();

        // Banner 0 is an online course (3001, courseType 1), and banner 1 a fine talk (3101,
        // courseType 2). Joining the three extras with '|' checks them in one assertion.
        Intent online = clickBanner(0);
        assertEquals(CourseDetailsActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("3001|1|20101", online.getStringExtra("serviceAID") + "|" + online.getStringExtra("courseType") + "|" + online.getStringExtra("teacherGUID"));
        Intent fineTalk = clickBanner(1);
        assertEquals("3101|2|20101", fineTalk.getStringExtra("serviceAID") + "|" + fineTalk.getStringExtra("courseType") + "|" + fineTalk.getStringExtra("teacherGUID"));
    }

    @Test
    public void famousTeacherOpensTheTeachersFirstCourse() {
        idleMainLooperUntil(() -> row(1).getChildCount() == 4, 10000);
        // Card 1 is 深圳市育才学校, whose teacher 20102 has 3002 as first course.
        row(1).getChildAt(1).performClick();
        // The activity is started asynchronously, so the test polls with peekNextStartedActivity,
        // which leaves the intent in place for getNextStartedActivity.
        idleMainLooperUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3002|1|20102", details.getStringExtra("serviceAID") + "|" + details.getStringExtra("courseType") + "|" + details.getStringExtra("teacherGUID"));
    }

    @Test
    public void aFullRowGetsAMoreItemThatOpensTheWholeRow() {
        // 初二 has 24 fine talks: its row asks for a page of 21 and ends in the more item.
        PreferenceUtils.getInstance(home).put("gradeName", "初二");
        // Delivers a new intent to the running home screen; the waits that follow show the rows
        // reloading for 初二.
        controller.newIntent(new Intent(home, MainActivity.class));
        // 21 courses plus the more item make 22 items, and the more item sits at index 21.
        idleMainLooperUntil(() -> row(2).getAdapter().getItemCount() == 22, 10000);
        RecyclerView fine = row(2);
        fine.scrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idle();
        View more = fine.findViewHolderForAdapterPosition(21).itemView;
        // The more item shows the rlLoadMore layout and hides the rlSeries one.
        assertEquals(View.VISIBLE, more.findViewById(R.id.rlLoadMore).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.rlSeries).getVisibility());
        more.performClick();
        Intent loadMore = shadowOf(home).getNextStartedActivity();
        assertEquals(LoadMoreActivity.class.getName(), loadMore.getComponent().getClassName());
        assertEquals("精品优课", loadMore.getStringExtra("goodsType"));
        // "yyyy-MM-dd HH:mm:ss" has 10 + 1 + 8 = 19 characters, the same format
        // LoadMoreActivityTest passes.
        assertEquals(19, loadMore.getStringExtra("curTime").length());
        RecyclerView whole = Robolectric.buildActivity(LoadMoreActivity.class, loadMore).setup().get().findViewById(R.id.rvLoadMore);
        // Item count, not child count: all 24 courses must be in the adapter, though not all need
        // to be laid out.
        idleMainLooperUntil(() -> whole.getAdapter().getItemCount() == 24, 10000);
    }

    @Test
    public void aSubjectWithoutCloudCoursesShowsTheEmptyView() {
        RecyclerView menu = home.findViewById(R.id.rVMenu);
        // Menu child 1 is 语文, whose grid first shows three cards.
        menu.getChildAt(1).performClick();
        RecyclerView subject = home.findViewById(R.id.rVSubject);
        idleMainLooperUntil(() -> subject.getChildCount() == 3, 10000);
        // A list holding only a 班级会员 course is passed straight to logInfo under COURSE_LIST. With
        // no cloud course left, the empty view shows and the subject grid is hidden.
        CourseDataInfo other = new CourseDataInfo();
        other.setGoodsType("班级会员");
        List<CourseDataInfo> courses = new ArrayList<>();
        courses.add(other);
        fragment().logInfo(ApiConstants.COURSE_LIST, courses);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rLEmptyView).getVisibility());
        assertEquals(View.GONE, subject.getVisibility());
    }
}
