package com.torrevan.joyshowtv.view.activity.cloudclass;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.adapter.cloudclass.SeriesAdapter;
import com.torrevan.joyshowtv.bean.cloudclass.CourseTypeInfo;
import com.torrevan.library.util.PreferenceUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Arrays;

/**
 * "See more" of a home row, opened by its Intent (the home rows' "more" tile does nothing): today's
 * live lessons of first grade (grade key 1 on the stand-in), 3001 at 19:00 and 3002 at 20:00.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp")
public class LoadMoreActivityTest {
    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    private ActivityController<LoadMoreActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** Opens today's live lessons and waits for their two cards. */
    private RecyclerView openTodaysLive() {
        PreferenceUtils.getInstance().put("gradeIndex", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadMoreActivity.class);
        intent.putExtra("goodsType", "今日直播");
        intent.putExtra("curTime", LocalDate.now() + " 19:30:00");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        controller = Robolectric.buildActivity(LoadMoreActivity.class, intent).setup();
        RecyclerView grid = controller.get().findViewById(R.id.recycler_items);
        idleMainLooperUntil(() -> grid.getChildCount() == 2, 10000);
        return grid;
    }

    @Test
    public void todaysLiveLessonsShowTheirStateAtTheGivenTimeAndOpenTheirCourse() {
        RecyclerView grid = openTodaysLive();
        LoadMoreActivity more = controller.get();
        assertEquals("今日直播", ((TextView) more.findViewById(R.id.series_title)).getText().toString());
        assertEquals("一年级语文同步直播课", text(grid, 0, R.id.tv_title));
        assertEquals("正在直播", text(grid, 0, R.id.tv_play_status));
        assertEquals("即将播放", text(grid, 1, R.id.tv_play_status));
        assertEquals("¥199", text(grid, 1, R.id.tv_price));

        // By remote: the first key puts focus on the first card, the next moves to the second.
        TestSupport.press(more, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(more, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(more, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent details = shadowOf(more).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3002", details.getStringExtra("serviceAID"));
        assertEquals("20102", details.getStringExtra("teacherGUID"));
    }

    /**
     * A new list on the same cards: a live lesson without a price shows none, the "more" card,
     * then a famous teacher and a fine talk that keep no live badge and show their content.
     */
    @Test
    public void cardsShowNothingOfTheCourseTheyShowedBefore() {
        RecyclerView grid = openTodaysLive();
        SeriesAdapter adapter = (SeriesAdapter) grid.getAdapter();
        CourseTypeInfo more = course("今日直播");
        more.setLoadMore(true);
        adapter.setCourseList(Arrays.asList(course("今日直播"), more));
        idleMainLooperUntil(() -> text(grid, 0, R.id.tv_price).isEmpty(), 10000);
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.more_layout).getVisibility());

        adapter.setCourseList(Arrays.asList(course("名师课堂"), course("精品优课")));
        idleMainLooperUntil(() -> text(grid, 1, R.id.tv_title).equals("精品优课"), 10000);
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, grid.getChildAt(i).findViewById(R.id.tv_play_status).getVisibility());
            assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.content_layout).getVisibility());
        }
    }

    /** A course of the goods type, titled by it, with a maximize and no price. */
    private static CourseTypeInfo course(String goodsType) {
        CourseTypeInfo course = new CourseTypeInfo();
        course.setGoodsType(goodsType);
        course.setTitle(goodsType);
        course.setMaximize("1");
        return course;
    }

    private static String text(RecyclerView grid, int item, int id) {
        return ((TextView) grid.getChildAt(item).findViewById(id)).getText().toString();
    }
}
