/*
 * Checks the class video tab and the player it opens. openPastVideo selects the tab at index 2,
 * waits for seven days of videos, picks the latest past day that has any, checks its first card,
 * clicks it and returns the Intent that was started. The test then checks that this Intent names
 * the player and carries the clicked video plus that day's list, in which every entry shares the
 * video's day. openPastVideo is public and static so other tests can reuse it with their own
 * MainActivity.
 */
package com.torrevan.joyshowtv.view.fragment.myclass;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.joyshowtv.view.activity.MainActivity;
import com.torrevan.joyshowtv.view.activity.player.VideoDetailActivity;
import com.torrevan.library.widget.indicator.ZTabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The class video tab of teacher 10001 (class 4001): the stand-in's timetable of the last seven
 * days (standin-data.json), on a screen of a 1080p TV's size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class ClassVideoFragmentTest {
    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    @Test
    public void theMenuPicksADayWhoseVideosShowAndAVideoOpensThePlayerWithTheDay() {
        MainActivity home = TestSupport.viewHome("2");
        Intent player = openPastVideo(home);
        assertEquals(VideoDetailActivity.class.getName(), player.getComponent().getClassName());
        CourseVideoInfo video = (CourseVideoInfo) player.getSerializableExtra("currentItem");
        List<?> day = (List<?>) player.getSerializableExtra("currentDayList");
        // The clicked card is the day's first, so it must match the list's first entry.
        assertEquals(video.getCourseName(), ((CourseVideoInfo) day.get(0)).getCourseName());
        assertTrue(day.size() >= 1);
        for (Object other : day) {
            // The first ten characters of each start time must equal those of the clicked video.
            assertEquals(video.getStartTime().substring(0, 10), ((CourseVideoInfo) other).getStartTime().substring(0, 10));
        }
    }

    /**
     * Opens the class video tab, picks the latest past day with lessons in the 7-day menu, checks
     * its cards, clicks the first and returns the Intent the tab started.
     */
    public static Intent openPastVideo(MainActivity home) {
        ((ZTabLayout) home.findViewById(R.id.tab_layout)).selectTab(2);
        // dailyVideos stays empty until the schedule reply arrives, so the wait covers both the
        // fragment being attached and the seven days being filled in.
        idleMainLooperUntil(() -> tab(home) != null && tab(home).dailyVideos.size() == 7, 10000);
        ClassVideoFragment tab = tab(home);
        RecyclerView menu = (RecyclerView) tab.findViewById(R.id.video_menu);
        assertEquals(7, menu.getAdapter().getItemCount());
        // Today first, then back in time, each as "MM-dd 周X".
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date()),
                ((TextView) menu.getChildAt(0).findViewById(R.id.text)).getText().toString().substring(0, 5));
        // Menu position p shows dailyVideos[6 - p], because the menu lists today first and the
        // list ends with today; starting at 1 skips today, so position 1 is index 5.
        int position = 1;
        // Precondition: at least one of the six past days has videos; otherwise the index falls
        // below 0 and get throws.
        while (tab.dailyVideos.get(6 - position).getSingleList().isEmpty()) {
            position++;
        }
        menu.getChildAt(position).performClick();
        RecyclerView cards = (RecyclerView) tab.findViewById(R.id.recycler_course_list);
        // The cards are bound only after the click, so the wait is for the first card to be laid
        // out.
        idleMainLooperUntil(() -> cards.getChildCount() > 0, 10000);
        assertEquals(View.GONE, tab.findViewById(R.id.empty_view).getVisibility());
        List<String> names = new ArrayList<>();
        for (CourseVideoInfo video : tab.dailyVideos.get(6 - position).getSingleList()) {
            names.add(video.getCourseName());
        }
        // Names are collected from the chosen day's data, so the first card must show the first
        // name.
        assertEquals(names.get(0), ((TextView) cards.getChildAt(0).findViewById(R.id.tv_02)).getText().toString());
        assertEquals("录播", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_video_state)).getText().toString());
        cards.getChildAt(0).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static ClassVideoFragment tab(MainActivity home) {
        // The tag lookup returns null until the fragment is added.
        return (ClassVideoFragment) home.getSupportFragmentManager().findFragmentByTag(ClassVideoFragment.class.getName());
    }
}
