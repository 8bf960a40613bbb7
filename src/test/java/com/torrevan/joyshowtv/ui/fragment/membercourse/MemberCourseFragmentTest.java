package com.torrevan.joyshowtv.ui.fragment.membercourse;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static com.torrevan.joyshowtv.ui.UiSupport.textView;
import static com.torrevan.joyshowtv.ui.UiSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.VipServiceDetailsInfo;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.role.RoleSwitcher;
import com.torrevan.joyshowtv.model.VipServiceModel;
import com.torrevan.joyshowtv.mystudy.MemberCourseAdapter;
import com.torrevan.joyshowtv.ui.UiSupport;
import com.torrevan.joyshowtv.ui.activity.MainActivity;
import com.torrevan.joyshowtv.ui.activity.MemberCenterDetailActivity;
import com.torrevan.joyshowtv.ui.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.library.common.TaskScheduler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The member-course tab, the home screen's first tab for a teacher of a class with membership: the
 * membership tip, the filter rows and the member courses they choose.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MemberCourseFragmentTest {
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> home;
    private View tab;
    private RecyclerView grid;

    /** Home as the teacher of class 4001, on its member-course tab once the courses are shown. */
    @Before
    public void openHome() {
        RoleSwitcher.setTeacherRole(app, UiSupport.roles().getTeacher().get(0));
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MemberCourseFragment fragment = (MemberCourseFragment) home.get().getFragmentManager()
                .findFragmentByTag(MemberCourseFragment.class.getSimpleName());
        assertTrue(fragment.isVisible());
        tab = fragment.getView();
        idleMainLooperUntil(() -> tab.findViewById(R.id.rvCourse) != null
                && ((RecyclerView) tab.findViewById(R.id.rvCourse)).getChildCount() > 0, 10000);
        grid = tab.findViewById(R.id.rvCourse);
    }

    private String tip() {
        return ((TextView) tab.findViewById(R.id.tvHint)).getText().toString();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /** Chooses a filter as the D-pad does, by moving the focus onto it. */
    private void choose(String filter) {
        textView(tab.findViewById(R.id.rvSelectAll), filter).requestFocus();
    }

    @Test
    public void theTabShowsTheTipAndTheFilteredMemberCourses() {
        assertEquals("您还未开通一年级(1)班会员，开通后可免费观看列表中所有课程", tip());
        List<String> rows = texts(tab.findViewById(R.id.rvSelectAll));
        assertEquals("年级：", rows.get(0));
        assertTrue(rows.containsAll(List.of("全部年级", "一年级", "初三", "地区：", "全部地区", "本校", "本市", "本省",
                "课程：", "在线课堂", "精品优课")));
        assertEquals(List.of("一年级语文同步直播课", "一年级数学思维直播课", "三年级英语口语直播课"), titles());

        choose("精品优课");
        idleMainLooperUntil(() -> grid.getChildCount() == 2, 10000);
        assertEquals(List.of("汉语拼音精讲", "自然拼读入门精讲"), titles());

        grid.getChildAt(0).performClick();
        Intent details = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3101", details.getStringExtra("serviceAID"));
        assertEquals("2", details.getStringExtra("courseType"));
        assertEquals("20101", details.getStringExtra("teacherGUID"));
    }

    /** Filters add up: the school's own online member courses, then none of them for 初三. */
    @Test
    public void filtersAddUpAndNoMatchShowsTheEmptyHint() {
        choose("本校");
        idleMainLooperUntil(() -> grid.getChildCount() == 1, 10000);
        assertEquals(List.of("一年级语文同步直播课"), titles());

        choose("初三");
        View empty = tab.findViewById(R.id.rlEmpty);
        idleMainLooperUntil(() -> empty.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, grid.getVisibility());
    }

    /** The pay screen's state check sees the purchase, closes, and tells the tab, whose tip changes. */
    @Test
    public void aPaymentReachesTheTabThroughTheOrderBroadcast() throws InterruptedException {
        TestSupport.Calls calls = new TestSupport.Calls();
        new VipServiceModel().loadVipServices(null, app, TestSupport.params(), calls);
        VipServiceDetailsInfo info = ((List<VipServiceDetailsInfo>) calls.next().args[0]).get(0);
        assertEquals("4001", info.getClassGUID());
        Bundle extras = new Bundle();
        extras.putSerializable("vipServiceDetailsInfo", info);
        ActivityController<MemberCenterDetailActivity> pay = Robolectric.buildActivity(MemberCenterDetailActivity.class,
                new Intent(app, MemberCenterDetailActivity.class).putExtras(extras).putExtra("from", "memberCenter")).setup();

        // The first check answers unpaid; the next one, after the payment, sees it.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.get().isFinishing());
        standIn.server.setPaid(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TaskScheduler.INTERVAL_MILLIS));
        idleMainLooperUntil(() -> pay.get().isFinishing(), 10000);
        assertEquals("您的会员购买成功", ShadowToast.getTextOfLatestToast());
        idleMainLooperUntil(() -> tip().equals("您已是一年级(1)班会员，可免费观看列表中所有课程"), 10000);
        pay.pause().stop().destroy();
        // The tab drawn again keeps one spacing in the filter rows and in the course grid.
        assertEquals(1, ((RecyclerView) tab.findViewById(R.id.rvSelectAll)).getItemDecorationCount());
        assertEquals(1, grid.getItemDecorationCount());
    }

    /**
     * Course replies: a course of another kind shows no price on the card that showed one, a full
     * reload without courses shows the hint, and a tab whose first list was empty shows the
     * courses that a filter's reply brings.
     */
    @Test
    public void courseRepliesRedrawTheCardsAndTheHint() {
        MemberCourseFragment fragment = (MemberCourseFragment) home.get().getFragmentManager()
                .findFragmentByTag(MemberCourseFragment.class.getSimpleName());
        MyBoughtItem other = new MyBoughtItem();
        other.title = "其他课程";
        other.goodsType = "精品优课";
        fragment.logInfo(ApiConstants.TAG_VIP_SERVICE_LIST, new ArrayList<>(List.of(other)), "6", "1");
        idleMainLooperUntil(() -> titles().equals(List.of("其他课程")), 10000);
        assertEquals("", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_order)).getText().toString());
        fragment.logInfo(ApiConstants.TAG_VIP_SERVICE_LIST, new ArrayList<>(), "6", "0");
        idleMainLooperUntil(() -> tab.findViewById(R.id.rlEmpty).getVisibility() == View.VISIBLE, 10000);

        RecyclerView page = tab.findViewById(R.id.rvContainer);
        MemberCourseAdapter firstEmpty = new MemberCourseAdapter(app, new ArrayList<>(), new ArrayList<>(), fragment, home.get());
        page.setAdapter(firstEmpty);
        idleMainLooperUntil(() -> page.getChildCount() == 3, 10000);
        firstEmpty.updateData("0", "0", new ArrayList<>(), new ArrayList<>(List.of(other)), "全部地区", "1");
        idleMainLooperUntil(() -> ((RecyclerView) tab.findViewById(R.id.rvCourse)).getChildCount() == 1, 10000);
    }

    /** The tab's receiver takes the app's own broadcasts only; unregistered early, it is not unregistered again. */
    @Test
    public void theTabsReceiverIsTheAppsOwnAndUnregistersOnce() {
        MemberCourseFragment fragment = (MemberCourseFragment) home.get().getFragmentManager()
                .findFragmentByTag(MemberCourseFragment.class.getSimpleName());
        int flags = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            flags = receiver.getIntentFilter().hasAction("MY_ORDER_ACTION") ? receiver.flags : flags;
        }
        assertEquals(Context.RECEIVER_NOT_EXPORTED, flags);
        fragment.unregister();
        home.pause().stop().destroy();
    }
}
