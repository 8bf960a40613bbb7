/*
 * Robolectric tests that start LoadMoreActivity with "goodsType" and "curTime" extras and check
 * the grid it fills from the server the StandIn rule runs. open() stores the grade, turns touch
 * mode off so remote keys can move focus, builds the activity and keeps its controller so close()
 * can destroy it after each test. column() joins one text field of every laid-out card into a
 * single string, so a whole row compares in one assertion. Each test waits on the main looper
 * until the expected number of cards is attached, then checks texts and what the remote's keys
 * open.
 */
package com.torrevan.joyshowtv.ui.activity.cloudclass;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

/** "More" of a home row: the whole row of its kind, as the more item's extras name it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LoadMoreActivityTest {
    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    /**
     * Set only by open(), and close() dereferences it, so every test must call open() before it
     * ends.
     */
    private ActivityController<LoadMoreActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * goodsType chooses which row of courses is listed. curTime is built as today's ISO date plus
     * " HH:mm:ss", a 19-character string, so time labels are worked out against today.
     */
    private LoadMoreActivity open(String goodsType, String curTime) {
        // The grade the cloud-class tab stored: 一年级.
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).put("gradeIndex", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadMoreActivity.class)
                .putExtra("goodsType", goodsType).putExtra("curTime", curTime);
        // Out of touch mode views can take focus, which the focus assertion and the DPAD presses
        // need; it is set before setup() so the activity starts in that mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // setup() runs create, start, resume and makes the window visible, so key events can be
        // dispatched right away.
        controller = Robolectric.buildActivity(LoadMoreActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Reads only attached children, so callers must first wait until every expected card is laid
     * out. A '|' follows each entry, the last one included: two cards "A" and "B" give "A|B|".
     * Each child must hold a TextView with the given id.
     */
    private static String column(RecyclerView list, int id) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void listsTheWholeRowOfItsKind() {
        LoadMoreActivity more = open("精品优课", LocalDate.now() + " 08:00:00");
        RecyclerView list = more.findViewById(R.id.rvLoadMore);
        // The cards come from an asynchronous request, so the test polls until four are attached,
        // with 10000 as the limit passed to idleMainLooperUntil.
        idleMainLooperUntil(() -> list.getChildCount() == 4, 10000);
        assertEquals("精品优课", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("汉语拼音精讲|20以内加减法精讲|自然拼读入门精讲|一年级看图写话精讲|", column(list, R.id.tv_title));
        assertEquals("¥9.9|¥12|¥15|¥6|", column(list, R.id.tv_order));

        // By remote: focus is on the first card as the grid comes; right moves to the second.
        assertTrue(list.getChildAt(0).isFocused());
        // Right moves focus from card 0 to card 1 (20以内加减法精讲), and center opens it, so the started
        // intent carries that course's serviceAID.
        TestSupport.press(more, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(more, KeyEvent.KEYCODE_DPAD_CENTER);
        // getNextStartedActivity removes the intent it returns, so a later call would not see it
        // again.
        Intent details = shadowOf(more).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3102", details.getStringExtra("serviceAID"));
    }

    @Test
    public void todaysLiveLessonsAreLabelledByTheRowsTime() {
        // With curTime at 19:10, the 19:00 - 19:45 lesson has begun and not ended, so it reads
        // 正在直播; the 20:00 lesson has not yet begun, so it reads 即将播放.
        LoadMoreActivity more = open("今日直播", LocalDate.now() + " 19:10:00");
        RecyclerView list = more.findViewById(R.id.rvLoadMore);
        idleMainLooperUntil(() -> list.getChildCount() == 2, 10000);
        // For live lessons the tv_teacher field shows the lesson's time range instead of a name.
        assertEquals("19:00 - 19:45|20:00 - 20:40|", column(list, R.id.tv_teacher));
        assertEquals("正在直播|即将播放|", column(list, R.id.tvLive));
    }
}
