/*
 * Exercises the course details screen against the StandIn server on a landscape TV configuration.
 * open starts CourseDetailsActivity for a service, course type and teacher, and each test waits on
 * the main looper until replies have filled the page. The tests then check the fine talk's
 * one-minute trial and its end, and the favourite toggle. They also cover moving the player into
 * and out of full screen with its key handling, the more-introduction dialog, and opening a
 * related course in the same instance. The last checks the tip for a lesson that has not started.
 * Playback timing runs on the fake main-looper clock, so a trial minute takes no real time.
 */
package com.torrevan.joyshowtv.ui.activity.cloudclass;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.ui.fragment.introduction.MoreIntroductionFragment;
import com.torrevan.joyshowtv.ui.view.TVVideoView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

/** Course details against the stand-in, which answers every purchase check unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class CourseDetailsActivityTest {
    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    /**
     * Set by open in every test, and read by the teardown.
     */
    private ActivityController<CourseDetailsActivity> controller;

    @After
    public void closeDetails() {
        // The trial test destroys the screen itself, so the teardown skips an activity that is
        // already destroyed.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private CourseDetailsActivity open(String serviceAID, String courseType, String teacherGUID) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("serviceAID", serviceAID).putExtra("courseType", courseType).putExtra("teacherGUID", teacherGUID);
        controller = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(CourseDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void fineTalkLoadsAndPlaysItsTrialMinuteThenShowsTheTip() throws Exception {
        CourseDetailsActivity details = open("3101", "2", "20101");
        TVVideoView video = details.findViewById(R.id.tv_video_view);
        // Both conditions are needed, because playback alone can start before the purchase-state
        // reply fills the limit text.
        idleMainLooperUntil(() -> video.isPlaying() && !text(details, R.id.tv_course_limits).isEmpty(), 10000);
        // The first clip may start before the purchase state comes (the replies come in any order)
        // and then plays in full: picked again from the outline, it plays as the state says.
        TextView message = video.findViewById(R.id.tv_buymsg);
        // The player's message shows the state its clip started under. If that differs from the
        // page's text, clicking the first outline item again replays the clip under the state now
        // known.
        if (!text(details, R.id.tv_course_limits).equals(message.getText().toString())) {
            ((RecyclerView) details.findViewById(R.id.hgv_video_list)).getChildAt(0).performClick();
            idleMainLooperUntil(() -> text(details, R.id.tv_course_limits).equals(message.getText().toString())
                    && video.isPlaying(), 10000);
        }
        assertEquals("汉语拼音精讲", text(details, R.id.tv_course_title));
        assertEquals("3次课", text(details, R.id.tv_course_count));
        assertEquals("授课老师：陈静", text(details, R.id.tv_teacher_name));
        assertEquals("体验观看一分钟，完整观看请立即购买课程", text(details, R.id.tv_course_limits));
        // Fine talk 3101 has three outline lessons and three related courses.
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.hgv_video_list)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.hgv_relative_list)).getAdapter().getItemCount());
        assertEquals("单韵母 a o e", ((TextView) video.findViewById(R.id.tv_tittle)).getText().toString());

        // Worked timing: 59 fake seconds in, the trial still plays; 2 more pass the 60-second
        // mark, and playback stops with the trial-ended message shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(video.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("体验观看结束", message.getText().toString());

        // Closing the screen releases the player and ends its preview check with it.
        controller.pause().stop().destroy();
        // Reads TVVideoView's private messageHandler by reflection to check that no message with
        // what 4 is left queued after destroy.
        Field loops = TVVideoView.class.getDeclaredField("messageHandler");
        loops.setAccessible(true);
        assertFalse(((Handler) loops.get(video)).hasMessages(4));
    }

    @Test
    public void favouriteButtonAddsAndRemoves() {
        CourseDetailsActivity details = open("3001", "1", "20101");
        // The click waits for the limit text to appear, so the page's data is in.
        idleMainLooperUntil(() -> text(details, R.id.tv_course_limits).length() > 0, 10000);
        details.findViewById(R.id.btn_collect).performClick();
        // Each click flips the button's label, and each wait covers the reply that changes it.
        idleMainLooperUntil(() -> "已收藏".equals(text(details, R.id.btn_collect)), 10000);
        details.findViewById(R.id.btn_collect).performClick();
        idleMainLooperUntil(() -> "收藏".equals(text(details, R.id.btn_collect)), 10000);
    }

    @Test
    public void fullScreenTogglesInThePage() {
        CourseDetailsActivity details = open("3001", "1", "20101");
        TVVideoView video = details.findViewById(R.id.tv_video_view);
        idleMainLooperUntil(video::isPlaying, 10000);
        details.findViewById(R.id.btn_full).performClick();
        // Full screen moves the same player view into rl_full_container instead of creating
        // another one.
        assertEquals(R.id.rl_full_container, ((View) video.getParent()).getId());
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_full_container).getVisibility());
        // In full screen the player takes the keys: the centre key pauses.
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(video.getIjkvideoView().isPlaying());
        // Back is not the player's: it goes on to the screen, which leaves full screen.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The player returns false for back, so dispatchKeyEvent leaves it to the activity.
        assertFalse(video.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        details.dispatchKeyEvent(back);
        assertEquals(R.id.rl_video_container, ((View) video.getParent()).getId());
        assertEquals(View.GONE, details.findViewById(R.id.rl_full_container).getVisibility());
        // Leaving full screen moves the player back and resumes the playback that the centre key
        // paused.
        assertTrue(video.getIjkvideoView().isPlaying());
    }

    @Test
    public void moreIntroductionShowsTheCourseAndTeacher() {
        CourseDetailsActivity details = open("3101", "2", "20101");
        idleMainLooperUntil(() -> text(details, R.id.tv_teacher_name).length() > 0 && text(details, R.id.tv_course_title).length() > 0, 10000);
        details.findViewById(R.id.btn_introduce_more).performClick();
        // Idling runs the pending fragment transaction, so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = details.getFragmentManager().findFragmentByTag("CourseMoreIntroductionFragment");
        assertTrue(dialog instanceof MoreIntroductionFragment);
        View view = dialog.getView();
        // The curriculum time row is hidden for fine talk 3101.
        assertEquals(View.GONE, view.findViewById(R.id.ll_curriculum_time).getVisibility());
        assertEquals("声母、韵母、整体认读音节逐一精讲。", ((TextView) view.findViewById(R.id.tv_course_description)).getText().toString());
        assertEquals("一年级", ((TextView) view.findViewById(R.id.tv_study_stage)).getText().toString());
        assertEquals("陈静", ((TextView) view.findViewById(R.id.tv_teacher_name)).getText().toString());
        assertEquals("省级语文骨干教师，专注低年级识字与阅读教学。", ((TextView) view.findViewById(R.id.tv_personal_experience)).getText().toString());
    }

    @Test
    public void aTeachersOtherCourseOpensOnTheSamePage() throws Exception {
        CourseDetailsActivity details = open("3101", "2", "20101");
        TVVideoView video = details.findViewById(R.id.tv_video_view);
        idleMainLooperUntil(video::isPlaying, 10000);
        RecyclerView others = details.findViewById(R.id.hgv_relative_list);
        // Online courses come first: 3001, then the fine talks 3101 and 3105.
        others.getChildAt(0).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        // Checks that the manifest declares singleTop, which is why the next intent goes to the
        // existing controller instead of to a newly built activity.
        ActivityInfo info = details.getPackageManager().getActivityInfo(new ComponentName(details, CourseDetailsActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        // newIntent is delivered to this activity, so the details and video references taken
        // earlier still point at the screen under test.
        controller.newIntent(next);
        idleMainLooperUntil(() -> "一年级语文同步直播课".equals(text(details, R.id.tv_course_title)) && video.isPlaying(), 10000);
        assertEquals("第1课 天地人", ((TextView) video.findViewById(R.id.tv_tittle)).getText().toString());
        // Live course 3001 has five outline lessons, against three for the fine talk.
        assertEquals(5, ((RecyclerView) details.findViewById(R.id.hgv_video_list)).getAdapter().getItemCount());
    }

    @Test
    public void aLessonNotYetStartedShowsItsTipInsteadOfPlaying() {
        CourseDetailsActivity details = open("3001", "1", "20101");
        TVVideoView video = details.findViewById(R.id.tv_video_view);
        idleMainLooperUntil(video::isPlaying, 10000);
        RecyclerView outline = details.findViewById(R.id.hgv_video_list);
        // Scrolling and idling lay out position 4; findViewHolderForAdapterPosition returns null
        // for an item that is not laid out.
        outline.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        // Lesson 5 is a week ahead.
        outline.findViewHolderForAdapterPosition(4).itemView.performClick();
        // The click starts no playback: the cover shows the tip, the limit text repeats it and the
        // buffering spinner stays hidden.
        assertFalse(video.isPlaying());
        assertEquals("视频尚未开始", text(details, R.id.tv_course_limits));
        assertEquals("视频尚未开始", ((TextView) video.findViewById(R.id.tv_player_cover)).getText().toString());
        assertEquals(View.VISIBLE, video.findViewById(R.id.tv_player_cover).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.video_pb_buffering).getVisibility());
    }
}
