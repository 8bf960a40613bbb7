/*
 * Drives the course details activity under Robolectric with touch mode off, against the
 * TestSupport.StandIn rule. It checks the course details, the outline, trial playback limits, the
 * bought state, full screen by key, favourites and the introduction dialog. Each test opens its
 * screen through the static open, which idles the main looper until the details, teacher, status
 * and outline adapter are all in; close destroys the screen and restores the touch flag. Trial
 * checks advance the looper's virtual clock rather than waiting in real time, and the order screen
 * test reuses the static open and text helpers.
 */
package com.torrevan.joyshowtv.view.activity.cloudclass;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.view.widget.TVVideoView;
import com.torrevan.library.common.DeviceConfig;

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

import java.time.Duration;

/**
 * A course's details on a TV, opened as the cloud class rows open them, for teacher 10001 of
 * standin-data.json: 3101 is a fine talk of three clips by 陈静 (teacher 20101), 3001 her online
 * course of five weekly lessons (the first three past).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp")
public class CourseDetailsActivityTest {
    /**
     * Tests reach the rule through standIn.server; setPaid(true) has to be called before a screen
     * opens, because open waits for the purchase state.
     */
    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    /**
     * Set only by the private open; close calls pause on it, so every test must open a screen
     * first.
     */
    private ActivityController<CourseDetailsActivity> controller;
    private CourseDetailsActivity details;
    /**
     * The touch flag is a static field, so it is saved here and put back in close to keep later
     * tests unaffected.
     */
    private boolean touchMode;

    @Before
    public void onATv() {
        touchMode = DeviceConfig.isTouchMode;
        DeviceConfig.isTouchMode = false;
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        DeviceConfig.isTouchMode = touchMode;
    }

    @Test
    public void fineTalkShowsItsDetailsAndOutlineAndPlaysOneMinuteUnbought() {
        open("3101", "2");
        assertEquals("3次课", text(R.id.txt_lesson_count));
        assertEquals("¥ 9.9", text(R.id.txt_price));
        assertEquals("授课老师：陈静", text(R.id.txt_teacher_name));
        // Her online course, then her two fine talks.
        assertEquals(3, list(R.id.gv_relative_course_list).getAdapter().getItemCount());
        assertEquals(3, list(R.id.gv_course_list).getAdapter().getItemCount());
        assertEquals("体验观看一分钟，完整观看请立即购买课程", text(R.id.txt_status));

        // The first clip plays until the minute of trial is over.
        assertTrialEndsAfter(Duration.ofMinutes(1));
    }

    @Test
    public void onlineCourseListsItsLessonsAndPlaysAPastOneFiveMinutes() {
        open("3001", "1");
        assertEquals("¥30/月", text(R.id.txt_price));
        RecyclerView lessons = list(R.id.gv_course_list);
        // The adapter is already set when open returns, but its rows appear only after layout runs
        // on the looper, so the test waits for a first child before reading it.
        idleMainLooperUntil(() -> lessons.getChildCount() > 0, 10000);
        assertEquals("录播", ((TextView) lessons.getChildAt(0).findViewById(R.id.tv_video)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.open_live_duration_status),
                text(R.id.txt_status));

        // The earliest past lesson plays from its recording, for five minutes unbought.
        assertTrialEndsAfter(Duration.ofMinutes(5));

        // Next week's lesson has not begun.
        lessons.scrollToPosition(4);
        // scrollToPosition only requests the scroll; idling lets layout bind position 4, so the
        // view holder lookup below finds it.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 4 is the fifth of the five weekly lessons, so it is the one after next week's
        // start, past the three finished lessons.
        View nextWeek = lessons.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("预告", ((TextView) nextWeek.findViewById(R.id.tv_video)).getText().toString());
        nextWeek.performClick();
        // A lesson that has not begun shows its message both as the status and as the player's
        // error tip.
        assertEquals("视频尚未开始", text(R.id.txt_status));
        assertEquals("视频尚未开始", text(R.id.tv_error_tip));
    }

    @Test
    public void boughtCourseHidesBuyAndPlaysOnPastTheTrial() {
        // Marked paid before open, so the purchase state read while loading is already bought.
        standIn.server.setPaid(true);
        open("3101", "2");
        assertEquals(View.GONE, details.findViewById(R.id.btn_buy).getVisibility());
        assertEquals("您可以完整观看本课程", text(R.id.txt_status));
        TVVideoView player = details.findViewById(R.id.player_video_view);
        idleMainLooperUntil(player::isPlaybackReady, 10000);
        // Two minutes is past the one-minute trial of 3101, so a player that is still ready shows
        // that no trial limit applies.
        idle(Duration.ofMinutes(2));
        assertTrue(player.isPlaybackReady());
    }

    @Test
    public void centerKeyTakesThePlayingVideoFullScreenAndBackReturnsIt() {
        open("3101", "2");
        TVVideoView player = details.findViewById(R.id.player_video_view);
        // Playback has to be ready first, because the test is about taking a playing video full
        // screen.
        idleMainLooperUntil(player::isPlaybackReady, 10000);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        ViewGroup fullScreen = details.findViewById(R.id.full_screen_container);
        // Full screen moves this same player view into the full-screen container; back returns it
        // to player_container, and playback carries on.
        assertEquals(fullScreen, player.getParent());
        assertEquals(View.VISIBLE, fullScreen.getVisibility());

        press(KeyEvent.KEYCODE_BACK);
        assertEquals(details.findViewById(R.id.player_container), player.getParent());
        assertEquals(View.GONE, fullScreen.getVisibility());
        assertTrue(player.isPlaybackReady());
    }

    @Test
    public void favouriteIsAddedAndTakenBack() {
        open("3101", "2");
        details.findViewById(R.id.btn_collect).performClick();
        // The label changes only once the reply comes back, so the test polls rather than reading
        // it straight after the click.
        idleMainLooperUntil(() -> "已收藏".equals(text(R.id.btn_collect)), 10000);
        details.findViewById(R.id.btn_collect).performClick();
        idleMainLooperUntil(() -> "收藏".equals(text(R.id.btn_collect)), 10000);
    }

    @Test
    public void moreIntroductionShowsTheCourseAndItsTeacher() {
        open("3001", "1");
        details.findViewById(R.id.btn_course_details).performClick();
        // Idling lets the fragment transaction commit, so the dialog's view exists when it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment intro = (DialogFragment) details.getSupportFragmentManager()
                .findFragmentByTag("CourseMoreIntroductionFragment");
        View view = intro.getView();
        assertEquals("陈静", ((TextView) view.findViewById(R.id.tv_teacherName)).getText().toString());
        assertEquals("省级语文骨干教师，专注低年级识字与阅读教学。",
                ((TextView) view.findViewById(R.id.tv_description)).getText().toString());
        view.findViewById(R.id.bt_appointment_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After closing, the dialog may be gone or merely hidden, so either counts.
        assertTrue(intro.getDialog() == null || !intro.getDialog().isShowing());
    }

    private void open(String serviceAID, String courseType) {
        // Every test here opens a course of teacher 20101.
        controller = open(serviceAID, courseType, "20101");
        details = controller.get();
    }

    /** Opens a course of the teacher and waits for its details, teacher, purchase state and outline. */
    static ActivityController<CourseDetailsActivity> open(String serviceAID, String courseType, String teacherGUID) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class);
        intent.putExtra("serviceAID", serviceAID);
        intent.putExtra("courseType", courseType);
        intent.putExtra("teacherGUID", teacherGUID);
        ActivityController<CourseDetailsActivity> controller =
                Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup();
        CourseDetailsActivity details = controller.get();
        // The four parts arrive from separate replies in any order, so the wait ends only when the
        // title, teacher and status texts are all non-empty and the outline has an adapter, or
        // when the timeout of 10000 runs out.
        idleMainLooperUntil(() -> !text(details, R.id.txt_title).isEmpty()
                && !text(details, R.id.txt_teacher_name).isEmpty() && !text(details, R.id.txt_status).isEmpty()
                && ((RecyclerView) details.findViewById(R.id.gv_course_list)).getAdapter() != null, 10000);
        return controller;
    }

    /** The player starts, and stops with the trial's end message once the trial time is over. */
    private void assertTrialEndsAfter(Duration trial) {
        TVVideoView player = details.findViewById(R.id.player_video_view);
        idleMainLooperUntil(player::isPlaybackReady, 10000);
        // The first lesson may start before the purchase state comes (the replies come in any
        // order) and then plays in full: picked again from the outline, it plays as the state says.
        TextView subtitle = player.findViewById(R.id.tv_info);
        // Matching texts mean the playing clip follows the current purchase state. Otherwise,
        // clicking the first outline row restarts it under that state.
        if (!text(R.id.txt_status).equals(subtitle.getText().toString())) {
            list(R.id.gv_course_list).getChildAt(0).performClick();
            idleMainLooperUntil(() -> text(R.id.txt_status).equals(subtitle.getText().toString())
                    && player.isPlaybackReady(), 10000);
        }
        // Checks both sides of the limit. For a one-minute trial, the error tip is still hidden at
        // 59 s and has appeared by 61 s.
        idle(trial.minusSeconds(1));
        assertEquals(View.GONE, details.findViewById(R.id.tv_error_tip).getVisibility());
        idle(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_error_tip).getVisibility());
        assertEquals("体验观看结束", text(R.id.tv_error_tip));
    }

    private String text(int id) {
        return text(details, id);
    }

    /**
     * Static so that open and the order screen test can read texts before a test's details field
     * is set.
     */
    static String text(CourseDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private void press(int keyCode) {
        // Calls onKeyDown directly with a down event, so focus and key dispatch are not involved.
        details.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private RecyclerView list(int id) {
        return details.findViewById(id);
    }

    /**
     * idleFor advances the main looper's virtual clock and runs every task that falls due within
     * the duration.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
