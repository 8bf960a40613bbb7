package com.torrevan.joyshowtv.view.activity.cloudclass;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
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

    @Test
    public void todaysLiveLessonsShowTheirStateAtTheGivenTimeAndOpenTheirCourse() {
        PreferenceUtils.getInstance().put("gradeIndex", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadMoreActivity.class);
        intent.putExtra("goodsType", "今日直播");
        intent.putExtra("curTime", LocalDate.now() + " 19:30:00");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        controller = Robolectric.buildActivity(LoadMoreActivity.class, intent).setup();
        LoadMoreActivity more = controller.get();
        assertEquals("今日直播", ((TextView) more.findViewById(R.id.series_title)).getText().toString());

        RecyclerView grid = more.findViewById(R.id.recycler_items);
        idleMainLooperUntil(() -> grid.getChildCount() == 2, 10000);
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

    private static String text(RecyclerView grid, int item, int id) {
        return ((TextView) grid.getChildAt(item).findViewById(id)).getText().toString();
    }
}
