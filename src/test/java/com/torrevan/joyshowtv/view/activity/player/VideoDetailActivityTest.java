/*
 * Robolectric tests of VideoDetailActivity on a 960x540dp landscape screen. Each test opens it
 * with open(), using the intent that ClassVideoFragmentTest.openPastVideo builds from
 * TestSupport.viewHome("2"). The tests check the labels, the row of the day's videos and the trial
 * cut-off for a non-member. They also check the switch between the class and podium video, the pay
 * intent from the membership button, and full playback for a member after setPaid(true).
 */
package com.torrevan.joyshowtv.view.activity.player;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.VipServiceDetailsInfo;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.joyshowtv.ui.activity.MemberCenterDetailActivity;
import com.torrevan.joyshowtv.view.fragment.myclass.ClassVideoFragmentTest;
import com.torrevan.joyshowtv.view.widget.TVVideoView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * The class video player, opened from the class video tab of teacher 10001 (class 4001, which
 * sells class membership: a non-member gets a 10-second trial of the stand-in's recordings).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class VideoDetailActivityTest {
    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    /**
     * Only open() sets this field, and closePlayer dereferences it, so every test must call
     * open().
     */
    private ActivityController<VideoDetailActivity> controller;

    @After
    public void closePlayer() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aNonMemberWatchesTenSecondsOfTheRecordingWithTheDaysVideosBelow() {
        VideoDetailActivity player = open();
        assertEquals("录播", text(player, R.id.typeLabel));
        assertEquals("视频类型： 课堂视频", text(player, R.id.videoTypeText));
        assertEquals("观看权限： 体验观看10秒，完整观看请开通会员服务", text(player, R.id.permissionText));
        // The day's videos in one row under the date.
        List<String> row = TestSupport.texts(player.findViewById(R.id.video_detail_rows_fragment_container));
        // The row is checked against the same currentItem and currentDayList extras the activity
        // received, so the expected values follow whatever the opened intent carries.
        CourseVideoInfo video = (CourseVideoInfo) player.getIntent().getSerializableExtra("currentItem");
        // The first ten characters of the start time must be the row's first text; for a start
        // time of the form yyyy-MM-dd HH:mm that keeps yyyy-MM-dd.
        assertEquals(video.getStartTime().substring(0, 10), row.get(0));
        // Each video of the day must appear somewhere among the row's texts; their order is not
        // checked.
        for (Object each : (List<?>) player.getIntent().getSerializableExtra("currentDayList")) {
            assertTrue(row.contains(((CourseVideoInfo) each).getCourseName()));
        }

        // The stand-in's recording plays; the trial stops it after ten seconds.
        TextView error = player.findViewById(R.id.tv_error_tip);
        // isPlaybackReady is polled so that the clock moves on from a player that has really
        // started.
        idleMainLooperUntil(() -> ((TVVideoView) player.findViewById(R.id.video_detail_video)).isPlaybackReady(), 10000);
        // Before the trial time runs out the error tip stays hidden.
        assertEquals(View.GONE, error.getVisibility());
        // Eleven seconds is one more than the ten-second trial, so the cut-off has fallen due
        // within this step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("体验观看结束", error.getText().toString());
    }

    @Test
    public void theSwitchTurnsToThePodiumAndTheMembershipButtonOpensThePayPage() {
        VideoDetailActivity player = open();
        // A single click changes both the button's own text and the video type label.
        player.findViewById(R.id.switchButton).performClick();
        assertEquals("切换至课堂", text(player, R.id.switchButton));
        assertEquals("视频类型： 讲台视频", text(player, R.id.videoTypeText));

        // The button is waited for until it is visible rather than assumed to be visible right
        // after setup.
        View membership = player.findViewById(R.id.rosterButton);
        idleMainLooperUntil(() -> membership.getVisibility() == View.VISIBLE, 10000);
        membership.performClick();
        // A one-element array lets the lambda store the intent it finds, because locals captured
        // by a lambda must be effectively final.
        Intent[] pay = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the condition polls for the
        // intent and captures it in one step.
        idleMainLooperUntil(() -> (pay[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        assertEquals(MemberCenterDetailActivity.class.getName(), pay[0].getComponent().getClassName());
        assertEquals("memberCenter", pay[0].getStringExtra("from"));
        // The class GUID in the pay intent must be 4001, the class whose video was opened.
        assertEquals("4001", ((VipServiceDetailsInfo) pay[0].getSerializableExtra("vipServiceDetailsInfo")).getClassGUID());
    }

    @Test
    public void aMemberWatchesTheWholeRecordingWithoutTheMembershipButton() {
        // The paid state is set before the activity is built, so every request the activity makes
        // already sees it.
        standIn.server.setPaid(true);
        VideoDetailActivity player = open();
        assertEquals("观看权限： 可完整观看", text(player, R.id.permissionText));
        idleMainLooperUntil(() -> ((TVVideoView) player.findViewById(R.id.video_detail_video)).isPlaybackReady(), 10000);
        // The same eleven seconds that end a non-member's trial must leave the tip hidden for a
        // member.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, player.findViewById(R.id.tv_error_tip).getVisibility());
        // Hiding is waited for rather than checked at once, since the button's visibility may
        // still change after setup.
        idleMainLooperUntil(() -> player.findViewById(R.id.rosterButton).getVisibility() == View.GONE, 10000);
        // Left (another screen opens) and back again: the video plays again.
        controller.pause().stop().restart().start().resume();
        idleMainLooperUntil(() -> ((TVVideoView) player.findViewById(R.id.video_detail_video)).isPlaybackReady(), 10000);
    }

    private VideoDetailActivity open() {
        // The intent comes from the class video tab's own test helper, so its extras are the ones
        // that tab sends.
        Intent intent = ClassVideoFragmentTest.openPastVideo(TestSupport.viewHome("2"));
        controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(VideoDetailActivity player, int id) {
        // The view is cast to TextView, so this works for any view id whose view extends it.
        return ((TextView) player.findViewById(id)).getText().toString();
    }
}
