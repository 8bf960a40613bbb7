package com.torrevan.joyshowtv.ui.fragment.video;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static com.torrevan.joyshowtv.ui.UiSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.joyshowtv.engine.role.RoleSwitcher;
import com.torrevan.joyshowtv.ui.UiSupport;
import com.torrevan.joyshowtv.ui.activity.MainActivity;
import com.torrevan.joyshowtv.ui.activity.MemberCenterDetailActivity;
import com.torrevan.joyshowtv.ui.activity.player.VideoDetailActivity;
import com.torrevan.joyshowtv.ui.view.TVVideoView;
import com.torrevan.joyshowtv.view.widget.VideoCardView;
import com.torrevan.library.widget.indicator.ZTabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The class-video tab: the week's menu and a day's videos from the stand-in, and the player screen a
 * video opens, with the day's other videos, the two cameras and the trial for those who are not
 * members of the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ClassVideoFragmentTest {
    /** Class 4001's lessons by ISO weekday, as standin-data.json's timetable gives them. */
    private static final Map<Integer, List<String>> LESSONS = Map.of(1, List.of("识字", "认识图形"),
            2, List.of("10以内加法", "班会"), 3, List.of("拼音"), 4, List.of("课文朗读", "10以内减法"), 5, List.of("看图写话"));

    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity home;

    /** The latest day before today with lessons, as days back from today (its place in the menu). */
    private static int lessonDay() {
        for (int back = 1; ; back++) {
            if (LESSONS.containsKey(LocalDate.now().minusDays(back).getDayOfWeek().getValue())) {
                return back;
            }
        }
    }

    /** Home as the teacher of class 4001, on its class-video tab with that day's videos shown. */
    private View openTab() {
        RoleSwitcher.setTeacherRole(app, UiSupport.roles().getTeacher().get(0));
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home's requests answered first: its role reply may set the tabs up again.
        TestSupport.idleUntilAnswered();
        ((ZTabLayout) home.findViewById(R.id.home_tab)).getTabView(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClassVideoFragment fragment = (ClassVideoFragment) home.getFragmentManager()
                .findFragmentByTag(ClassVideoFragment.class.getSimpleName());
        assertTrue(fragment.isVisible());
        View tab = fragment.getView();
        RecyclerView days = tab.findViewById(R.id.vg_daylist);
        // The week's videos come first (a reply shows today's again, whatever day has focus).
        TestSupport.idleUntilAnswered();
        idleMainLooperUntil(() -> days.getChildCount() == 7, 10000);
        days.getChildAt(lessonDay()).requestFocus();
        return tab;
    }

    private static List<String> lessons(int daysBack) {
        return LESSONS.get(LocalDate.now().minusDays(daysBack).getDayOfWeek().getValue());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The tab's first video of its lesson day, opened: the player screen's Intent. */
    private Intent openVideo() {
        RecyclerView videos = openTab().findViewById(R.id.rv_day_video);
        idleMainLooperUntil(() -> texts(videos).containsAll(lessons(lessonDay())), 10000);
        videos.getChildAt(0).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static TVVideoView playing(Activity player) {
        TVVideoView video = player.findViewById(R.id.tv_video_view);
        idleMainLooperUntil(video::isPlaying, 10000);
        return video;
    }

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aDaysVideoOpensAsATrialWithTheDaysOtherVideos() {
        View tab = openTab();
        List<String> menu = texts(tab.findViewById(R.id.vg_daylist));
        assertEquals(7, menu.size());
        DateTimeFormatter day = DateTimeFormatter.ofPattern("MM-dd");
        assertTrue(menu.get(0).startsWith(LocalDate.now().format(day)));
        assertTrue(menu.get(6).startsWith(LocalDate.now().minusDays(6).format(day)));
        RecyclerView videos = tab.findViewById(R.id.rv_day_video);
        idleMainLooperUntil(() -> texts(videos).containsAll(lessons(lessonDay())), 10000);
        assertEquals(lessons(lessonDay()).size(), videos.getChildCount());

        videos.getChildAt(0).performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        ActivityController<VideoDetailActivity> detail = Robolectric.buildActivity(VideoDetailActivity.class, video).setup();
        VideoDetailActivity player = detail.get();
        assertTrue(text(player, R.id.tv_course_title).endsWith(lessons(lessonDay()).get(0)));
        // Billing answers unpaid: a ten-second trial, then the player stops.
        TVVideoView screen = playing(player);
        assertEquals("观看权限： 体验观看10秒，完整观看请开通会员服务", text(player, R.id.tv_videotype04));
        play(11000);
        assertFalse(screen.isPlaying());
        assertEquals("体验观看结束", text(player, R.id.tv_buymsg));
        List<String> row = texts(player.findViewById(R.id.framelayout));
        assertTrue(row.containsAll(lessons(lessonDay())));

        // The buy button, shown to those who are not members, opens the class membership's pay screen.
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_buy).getVisibility());
        player.findViewById(R.id.btn_buy).performClick();
        idleMainLooperUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(MemberCenterDetailActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("memberCenter", pay.getStringExtra("from"));
        detail.pause().stop().destroy();
    }

    /**
     * A teacher starts on the classroom camera and switches to the podium, which plays again; a
     * playing video goes full screen, and Back brings it back.
     */
    @Test
    public void theButtonsSwitchTheCameraAndGoFullScreen() {
        ActivityController<VideoDetailActivity> detail = Robolectric.buildActivity(VideoDetailActivity.class, openVideo()).setup();
        VideoDetailActivity player = detail.get();
        TVVideoView screen = playing(player);
        player.findViewById(R.id.btn_full).performClick();
        assertSame(player.findViewById(R.id.rl_full_container), screen.getParent());
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertSame(player.findViewById(R.id.rl_video_container), screen.getParent());
        assertFalse(player.isFinishing());

        assertEquals("视频类型： 课堂视频", text(player, R.id.tv_state03));
        assertEquals("切换至讲台", text(player, R.id.btn_ketang));

        player.findViewById(R.id.btn_ketang).performClick();
        assertEquals("视频类型： 讲台视频", text(player, R.id.tv_state03));
        assertEquals("切换至课堂", text(player, R.id.btn_ketang));
        playing(player);
        detail.pause().stop().destroy();
    }

    /** Members (billing set paid by the test) watch in full, without the buy button. */
    @Test
    public void membersWatchInFull() {
        standIn.server.setPaid(true);
        ActivityController<VideoDetailActivity> detail = Robolectric.buildActivity(VideoDetailActivity.class, openVideo()).setup();
        VideoDetailActivity player = detail.get();
        TVVideoView screen = playing(player);
        assertEquals("观看权限： 可完整观看", text(player, R.id.tv_videotype04));
        play(11000);
        assertTrue(screen.isPlaying());
        idleMainLooperUntil(() -> player.findViewById(R.id.btn_buy).getVisibility() == View.GONE, 10000);
        detail.pause().stop().destroy();
    }

    /** Of the day's other videos, one that has not started yet is only a toast. */
    @Test
    public void aVideoNotStartedYetIsOnlyAToast() {
        Intent video = openVideo();
        CourseVideoInfo current = (CourseVideoInfo) video.getSerializableExtra("currentItem");
        CourseVideoInfo later = new CourseVideoInfo();
        later.setCourseName("明日课程");
        later.setSubjectName("语文");
        later.setCloudUserName("王芳");
        String tomorrow = LocalDate.now().plusDays(1).toString();
        later.setStartTime(tomorrow + " 08:00:00");
        later.setEndTime(tomorrow + " 08:40:00");
        ArrayList<CourseVideoInfo> day = new ArrayList<>(List.of(current, later));
        video.putExtra("currentDayList", day);

        ActivityController<VideoDetailActivity> detail = Robolectric.buildActivity(VideoDetailActivity.class, video).setup();
        VideoDetailActivity player = detail.get();
        playing(player);
        play(100);
        View rows = player.findViewById(R.id.framelayout);
        View card = UiSupport.textView(rows, "明日课程");
        while (!(card instanceof VideoCardView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        assertEquals("视频尚未开始，请等待", ShadowToast.getTextOfLatestToast());
        assertTrue(text(player, R.id.tv_course_title).endsWith(current.getCourseName()));
        detail.pause().stop().destroy();
    }
}
