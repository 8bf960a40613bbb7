package com.torrevan.joyshowtv.view.fragment.membercourse;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.view.activity.MainActivity;
import com.torrevan.joyshowtv.view.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.library.widget.indicator.ZTabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The member course tab of teacher 10001 (class 4001, not a member) against standin-data.json's
 * member courses, on a 1080p TV's screen (the page's three rows fit on it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MemberCourseFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    @Before
    public void noRoleYet() {
        SessionStore.setCurRoleInfo(context, null);
        SessionStore.setUserRoleInfo(context, null);
    }

    @Test
    public void theTabShowsTheTipFiltersAndCoursesAFilterReloadsAndACourseOpensItsDetails() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleMainLooperUntil(() -> "2".equals(SessionStore.getCurRoleInfo(context).getRoleType()), 10000);
        ((ZTabLayout) home.findViewById(R.id.tab_layout)).selectTab(3);
        idleMainLooperUntil(() -> courses(home).size() == 3, 10000);
        MemberCourseFragment tab = (MemberCourseFragment) home.getSupportFragmentManager()
                .findFragmentByTag(MemberCourseFragment.class.getName());
        assertEquals("您还未开通一年级(1)班会员，开通后可免费观看列表中所有课程",
                ((TextView) tab.findViewById(R.id.tv_memberclass_tip)).getText().toString());
        // Three filter rows, each with its first option chosen (the grade row goes on past the screen).
        List<String> filters = texts(tab.findViewById(R.id.rv_membercourse_items));
        assertEquals(Arrays.asList("年级：", "全部年级", "一年级"), filters.subList(0, 3));
        assertEquals(Arrays.asList("地区：", "全部地区", "本校", "本市", "本省", "课程：", "在线课堂", "精品优课"),
                filters.subList(filters.size() - 8, filters.size()));
        assertEquals(Arrays.asList("一年级语文同步直播课", "一年级数学思维直播课", "三年级英语口语直播课"), courses(home));

        click(tab.findViewById(R.id.rv_membercourse_items), "精品优课");
        idleMainLooperUntil(() -> courses(home).equals(Arrays.asList("汉语拼音精讲", "自然拼读入门精讲")), 10000);
        click(tab.findViewById(R.id.rv_membercourse_items), "本校");
        idleMainLooperUntil(() -> courses(home).equals(Arrays.asList("汉语拼音精讲")), 10000);

        RecyclerView grid = (RecyclerView) tab.findViewById(R.id.rv_membercourse_list);
        grid.getChildAt(0).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3101", details.getStringExtra("serviceAID"));
        assertEquals("2", details.getStringExtra("courseType"));
    }

    @Test
    public void aPaidOrderThePayPageAnnouncesMakesTheTipSayMember() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleMainLooperUntil(() -> "2".equals(SessionStore.getCurRoleInfo(context).getRoleType()), 10000);
        ((ZTabLayout) home.findViewById(R.id.tab_layout)).selectTab(3);
        idleMainLooperUntil(() -> courses(home).size() == 3, 10000);
        // What MemberCenterDetailActivity sends when the stand-in reports the membership paid.
        context.sendBroadcast(new Intent("MY_ORDER_ACTION").putExtra("orderState", true));
        MemberCourseFragment tab = (MemberCourseFragment) home.getSupportFragmentManager()
                .findFragmentByTag(MemberCourseFragment.class.getName());
        idleMainLooperUntil(() -> "您已是一年级(1)班会员，可免费观看列表中所有课程".contentEquals(
                ((TextView) tab.findViewById(R.id.tv_memberclass_tip)).getText()), 10000);
    }

    /** The titles of the course cards shown. */
    private static List<String> courses(MainActivity home) {
        MemberCourseFragment tab = (MemberCourseFragment) home.getSupportFragmentManager()
                .findFragmentByTag(MemberCourseFragment.class.getName());
        List<String> titles = new ArrayList<>();
        RecyclerView grid = tab == null ? null : (RecyclerView) tab.findViewById(R.id.rv_membercourse_list);
        for (int i = 0; grid != null && grid.getVisibility() == View.VISIBLE && i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_article_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            ((View) view.getParent()).performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
