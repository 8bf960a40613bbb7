/*
 * Robolectric tests of CloudClassFragment as the visible tab of MainActivity on a 1920x1080dp
 * screen. Each test starts from the state openTheTab builds: non-touch mode, a new StandInServer,
 * the grade preference set, both role records cleared, and a login saved before the home activity
 * is built. The tests read rows from homePageList and subjectList by scrolling and idling the
 * looper, and they send remote keys through TestSupport.press. getNextStartedActivity consumes
 * each intent it returns, so every check sees the next activity started. stopStandIn destroys the
 * activity, stops the server and puts the touch flag back.
 */
package com.torrevan.joyshowtv.view.fragment.cloudclass;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.login.LoginInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.standin.StandInServer;
import com.torrevan.joyshowtv.view.activity.MainActivity;
import com.torrevan.joyshowtv.view.activity.WebViewActivity;
import com.torrevan.joyshowtv.view.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.joyshowtv.view.activity.cloudclass.SelectGradeActivity;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud class tab of the home screen, as a visitor (user 10003 of standin-data.json) sees it
 * first on a TV (no touch screen), for the grade saved on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp")
public class CloudClassFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private CloudClassFragment fragment;
    /**
     * Holds the static DeviceConfig.isTouchMode found before the test, so it can be restored
     * afterwards instead of carrying over into later tests.
     */
    private boolean touchMode;

    @Before
    public void openTheTab() throws Exception {
        touchMode = DeviceConfig.isTouchMode;
        // Both the app's own flag and the instrumentation's touch mode are turned off, so views
        // take focus as they would on a remote-driven screen and the key presses move it.
        DeviceConfig.isTouchMode = false;
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // The server is started before any session data or activity exists, so the home screen's
        // first requests reach it.
        server = new StandInServer().start();
        // The grade is saved before the activity is created, so the tab loads that grade's content
        // from the start.
        PreferenceUtils.getInstance().put("gradeName", "一年级");
        // Both role records are set to null so that none left by an earlier test carries over;
        // only the login remains.
        SessionStore.setCurRoleInfo(context, null);
        SessionStore.setUserRoleInfo(context, null);
        LoginInfo login = new LoginInfo();
        login.setCloudUserGUID("10003");
        SessionStore.setLoginInfo(context, login);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The home's requests answered first: its role reply may set the tabs up again.
        TestSupport.idleUntilAnswered();
        // shown returns the first visible fragment, and the cast fails if that is not the cloud
        // class tab.
        fragment = (CloudClassFragment) shown(controller.get());
        // Four menu items, the home entry and three subjects, mean the tab's menu data has arrived
        // and been laid out.
        idleMainLooperUntil(() -> texts(fragment.menuGridView).size() == 4, 10000);
    }

    @After
    public void stopStandIn() {
        controller.pause().stop().destroy();
        server.stop();
        DeviceConfig.isTouchMode = touchMode;
    }

    @Test
    public void homePageShowsTheGradesRowsAndOpensACourse() {
        // "首页" and the subjects of first grade's courses.
        assertEquals(List.of("首页", "语文", "数学", "英语"), texts(fragment.menuGridView));
        assertEquals("一年级", fragment.gradeText.getText().toString());
        // Banner, then the famous teachers, fine talks and today's live lessons of the grade.
        awaitRow(0, R.id.rVBanner, 3);
        RecyclerView teachers = awaitRow(1, R.id.horizontal_gridview, 3);
        assertEquals("名师课堂", title(1));
        assertEquals(List.of("陈静老师", "刘洋老师", "黄丽老师"), texts(teachers, R.id.tv_teacher));
        // The fine talks of all grades (the tab asks for them without a grade): a full page, then "more".
        RecyclerView fineTalks = awaitRow(2, R.id.horizontal_gridview, 22);
        assertEquals("汉语拼音精讲", texts(fineTalks, R.id.tv_title).get(0));
        RecyclerView live = awaitRow(3, R.id.horizontal_gridview, 2);
        assertEquals("今日直播", title(3));
        // In the live row the tv_teacher view holds the time range of each lesson.
        assertEquals(List.of("19:00 - 19:45", "20:00 - 20:40"), texts(live, R.id.tv_teacher));

        // A teacher's card opens the teacher's online course; a fine talk its own details.
        teachers.getChildAt(1).performClick();
        // The second teacher card (index 1) must lead to service 3002, course type 1 and teacher
        // 20102.
        assertDetails("3002", "1", "20102");
        fineTalks.getChildAt(0).performClick();
        // The first fine talk leads to service 3101 with course type 2, a different type from the
        // teacher card.
        assertDetails("3101", "2", "20101");
    }

    @Test
    public void bannerOpensItsWebPageOrCourse() {
        RecyclerView banners = awaitRow(0, R.id.rVBanner, 3);
        // Index 2 of the banners opens a web page, while index 0 below opens a course.
        banners.getChildAt(2).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The page address carries the logged-in user's cloudUserGUID as a query parameter.
        assertEquals("http://127.0.0.1:18080/pages/winter?cloudUserGUID=10003", intent.getStringExtra("URL"));
        assertEquals("寒假学习计划", intent.getStringExtra("TITLE"));

        banners.getChildAt(0).performClick();
        assertDetails("3001", "1", "20101");
    }

    private void press(int... keyCodes) {
        // Each key code is sent in order to the home activity, so every press starts from wherever
        // the previous one left focus.
        for (int keyCode : keyCodes) {
            TestSupport.press(controller.get(), keyCode);
        }
    }

    @Test
    public void subjectShowsItsCoursesInTheGrid() {
        // By remote from the role entry: left along the tabs to 云课堂, down the grade tile and the
        // menu to 数学, right to its second course.
        press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        // Two laid-out children in subjectList mean the chosen subject's courses have arrived.
        idleMainLooperUntil(() -> fragment.subjectList.getChildCount() == 2, 10000);
        // Choosing a subject hides the home list and shows the subject grid in its place.
        assertEquals(View.GONE, fragment.homePageList.getVisibility());
        assertEquals(List.of("一年级数学思维直播课", "20以内加减法精讲"), texts(fragment.subjectList, R.id.tv_title));
        // The two prices use different yen signs, one half-width and one full-width, so each is
        // matched exactly as shown.
        assertEquals(List.of("¥199", "￥12"), texts(fragment.subjectList, R.id.tv_price));

        // Two presses of right move focus from the menu onto the second course, and center selects
        // it.
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertDetails("3102", "2", "20102");

        // Two presses of left bring focus back to the menu's first item, which swaps the two lists
        // back.
        press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(fragment.menuGridView.getChildAt(0).isFocused());
        assertEquals(View.VISIBLE, fragment.homePageList.getVisibility());
        assertEquals(View.GONE, fragment.subjectList.getVisibility());
    }

    @Test
    public void gradeTileChoosesAnotherGradeAndTheTabReloadsForIt() {
        // clickLayout is the grade tile, and clicking it starts the grade picker.
        fragment.clickLayout.performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SelectGradeActivity.class.getName(), intent.getComponent().getClassName());

        // The picker is built from the intent the tab sent, just as a real launch would deliver
        // it.
        SelectGradeActivity select = Robolectric.buildActivity(SelectGradeActivity.class, intent).setup().get();
        select.findViewById(R.id.relayout_activity_select_grade_pan_container2).performClick();
        assertEquals("三年级", PreferenceUtils.getInstance().get("gradeName", ""));
        assertTrue(select.isFinishing());
        // The picker finishes and starts MainActivity instead of returning a result, and that
        // intent is passed on below.
        Intent home = shadowOf(select).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // MainActivity is singleTask: the home screen gets the intent and reloads the tab.
        controller.newIntent(home);
        // The grade text updates as soon as newIntent runs, while the menu waits for the new
        // grade's subjects.
        assertEquals("三年级", fragment.gradeText.getText().toString());
        // The new grade's menu is compared as a whole ordered list, so a leftover subject from the
        // old grade fails it.
        idleMainLooperUntil(() -> texts(fragment.menuGridView).equals(List.of("首页", "英语", "语文")), 10000);
    }

    private void assertDetails(String serviceAID, String courseType, String teacherGUID) {
        // Each call consumes one started intent, so calls must come in the same order as the
        // clicks that started the activities.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(serviceAID, intent.getStringExtra("serviceAID"));
        assertEquals(courseType, intent.getStringExtra("courseType"));
        assertEquals(teacherGUID, intent.getStringExtra("teacherGUID"));
    }

    private static Fragment shown(MainActivity home) {
        // The fragments are checked in the manager's order, and the first visible one is returned;
        // if none is visible the result is null.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** The list of home row i, brought into view, once it holds the given number of items. */
    private RecyclerView awaitRow(int i, int listId, int count) {
        // A one-element array carries the found list out of the lambda, whose captured locals must
        // be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        idleMainLooperUntil(() -> {
            // Scrolling first makes the recycler create the row's holder; without it, a row off
            // screen has no holder and the lookup returns null.
            fragment.homePageList.scrollToPosition(i);
            // Idling runs the layout pass the scroll asks for before the holder is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = fragment.homePageList.findViewHolderForAdapterPosition(i);
            list[0] = row == null ? null : row.itemView.findViewById(listId);
            // The adapter count must equal count exactly and at least one child must be laid out,
            // so a list that is only partly loaded or not yet drawn keeps the wait going.
            return list[0] != null && list[0].getAdapter().getItemCount() == count && list[0].getChildCount() > 0;
        }, 10000);
        return list[0];
    }

    private String title(int i) {
        // This is used only after awaitRow for the same row, so the holder already exists.
        return ((TextView) fragment.homePageList.findViewHolderForAdapterPosition(i).itemView
                .findViewById(R.id.tv_title)).getText().toString();
    }

    private static List<String> texts(RecyclerView list) {
        // Reads the R.id.text view of each child, as the menu grid's items have.
        return texts(list, R.id.text);
    }

    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, not every adapter item; a child without textId fails
        // with a NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
