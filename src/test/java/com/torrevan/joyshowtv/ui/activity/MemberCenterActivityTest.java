/*
 * Checks the class membership screens from start to end against the StandIn rule's server. The
 * member center reads the role set through RoleSwitcher, shows the class's state and opens
 * MemberCenterDetailActivity. That pay screen takes its prices and QR code from the
 * VipServiceDetailsInfo and "from" extras. A test either reaches the pay screen through real
 * clicks or builds its intent with payScreen, using a membership fetched by membership. Screens
 * that poll billing are driven by checkRounds, which mixes the fake main-looper clock with a real
 * wait. Each test sets a role before opening any screen, because the screens read it when they
 * load.
 */
package com.torrevan.joyshowtv.ui.activity;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.engine.QrCodeUtilTest;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.VipServiceDetailsInfo;
import com.torrevan.joyshowtv.bean.role.UserRoleBean;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.role.RoleSwitcher;
import com.torrevan.joyshowtv.model.VipServiceModel;
import com.torrevan.joyshowtv.ui.UiSupport;
import com.torrevan.library.common.TaskScheduler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

/**
 * The member center: the class membership's state, and the pay screen with its prices, its QR code
 * and its state check. The stand-in's billing answers unpaid unless a test sets it paid.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {
    /**
     * Its server is the one the paid-state test switches with setPaid before it opens a screen.
     */
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();
    /**
     * Robolectric's application: roles are written into it, and its shadow records the broadcasts
     * that the first test expects none of.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String qrText(Activity activity) throws Exception {
        // Expects the QR view to hold a BitmapDrawable, so it works only once the screen has drawn
        // its code; the decoded text is compared whole, query order included.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap();
        return QrCodeUtilTest.read(bitmap);
    }

    /** Runs the state check's next rounds, each with the time its answer takes to arrive. */
    private static void checkRounds(int rounds) throws InterruptedException {
        // idleFor moves the fake clock one scheduler interval so the next check is sent. The real
        // 300 ms sleep lets a reply that does not follow the fake clock land, and idle then runs
        // what it posted; without the sleep a round could end before any answer.
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TaskScheduler.INTERVAL_MILLIS));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The stand-in's membership of the current class, as the member center asks for it. */
    private static VipServiceDetailsInfo membership(String classGUID) {
        // Calls records the callback, and the first argument of its next recorded call is the
        // loaded list, cast unchecked to VipServiceDetailsInfo.
        TestSupport.Calls calls = new TestSupport.Calls();
        new VipServiceModel().loadVipServices(null, RuntimeEnvironment.getApplication(), TestSupport.params(), calls);
        // The first entry whose class GUID equals the one asked for wins; if none matches, the
        // test fails with AssertionError instead of getting null.
        for (VipServiceDetailsInfo info : (List<VipServiceDetailsInfo>) calls.next().args[0]) {
            if (info.getClassGUID().equals(classGUID)) {
                return info;
            }
        }
        throw new AssertionError("no membership for class " + classGUID);
    }

    private static Intent payScreen(VipServiceDetailsInfo info, String from) {
        // The pay screen reads the membership from the "vipServiceDetailsInfo" extra and picks its
        // order page by "from". The values memberCenter, onLiveClass and classCareful each give a
        // different QR in the tests below.
        Bundle extras = new Bundle();
        extras.putSerializable("vipServiceDetailsInfo", info);
        return new Intent(RuntimeEnvironment.getApplication(), MemberCenterDetailActivity.class)
                .putExtras(extras).putExtra("from", from);
    }

    @Test
    public void homeOpensTheMembershipAndItsPayCodeWhileUnpaid() throws Exception {
        // The role must be set before MainActivity is built; the QR query below shows this
        // teacher's class 4001 and user 10001.
        RoleSwitcher.setTeacherRole(app, UiSupport.roles().getTeacher().get(0));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.ll_member_center).performClick();

        // The center is started from the intent MainActivity actually fired, so it gets whatever
        // extras the home click puts in.
        ActivityController<MemberCenterActivity> center = Robolectric.buildActivity(MemberCenterActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        Button vip = center.get().findViewById(R.id.btnVip);
        // The button turns visible only after the membership reply is handled, so the text asserts
        // below wait for it, for up to ten seconds.
        idleMainLooperUntil(() -> vip.getVisibility() == View.VISIBLE, 10000);
        assertEquals("我是老师", text(center.get(), R.id.tvRole));
        assertEquals("一年级(1)班 广州市实验小学", text(center.get(), R.id.tvSchool));
        assertEquals("会员服务暂未开通，开通班级会员尊享特权", text(center.get(), R.id.tvDesc));
        assertEquals("开通班级会员服务", vip.getText().toString());
        vip.performClick();

        // The vip click passes memberCenter as the from value, which yields the class order page.
        Intent pay = shadowOf(center.get()).getNextStartedActivity();
        assertEquals("memberCenter", pay.getStringExtra("from"));
        ActivityController<MemberCenterDetailActivity> detail =
                Robolectric.buildActivity(MemberCenterDetailActivity.class, pay).setup();
        MemberCenterDetailActivity screen = detail.get();
        assertEquals("开通一年级(1)班会员服务", text(screen, R.id.tvClass));
        assertEquals("30", text(screen, R.id.tvPrice1));
        assertEquals("80", text(screen, R.id.tvPrice3));
        assertEquals("150", text(screen, R.id.tvPrice6));
        assertEquals("280", text(screen, R.id.tvPrice12));
        // The member order query puts classGUID first, then cloudUserGUID and userIdent, and ends
        // with the class name unencoded.
        assertEquals(ApiConstants.MEMBER_ORDER_PAGE_URL + "?classGUID=4001&cloudUserGUID=10001&userIdent=2&className=一年级(1)班",
                qrText(screen));
        // The state check asks again every few seconds; billing keeps answering unpaid.
        checkRounds(3);
        // Three unpaid rounds leave the screen open and send no broadcast through the app.
        assertFalse(screen.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        detail.pause().stop().destroy();
    }

    /** A membership sold only up to its end shows the one price of the period left. */
    @Test
    public void maximizedMembershipShowsThePriceOfThePeriodLeft() {
        UserRoleBean roles = UiSupport.roles();
        RoleSwitcher.setParentRole(app, roles.getParent().get(0));
        // Fetched after the parent role is set, the list holds class 4002.
        VipServiceDetailsInfo info = membership("4002");
        assertEquals("1", info.getMaximize());
        // The stand-in's membership of class 4002 ends in 150 days: the six-month price.
        assertEquals(LocalDate.now().plusDays(150).toString(), info.getServiceEndDay());

        ActivityController<MemberCenterDetailActivity> detail =
                Robolectric.buildActivity(MemberCenterDetailActivity.class, payScreen(info, "memberCenter")).setup();
        assertEquals("开通三年级(2)班会员服务", text(detail.get(), R.id.tvClass));
        // With 150 days left, one six-month label and a single tvPrice show, not the four-price
        // grid of the first test.
        assertEquals("6个月", text(detail.get(), R.id.tvMonth));
        assertEquals(info.getPrice6mon(), text(detail.get(), R.id.tvPrice));
        detail.pause().stop().destroy();

        // A member who has already bought past a year from today has no days left to buy: no price.
        info.setIsVip("1");
        info.setBoughtEndDay(LocalDate.now().plusDays(400).toString());
        info.setServiceEndDay(LocalDate.now().plusDays(800).toString());
        // A new screen is built from the changed membership, since the first one has been
        // destroyed.
        detail = Robolectric.buildActivity(MemberCenterDetailActivity.class, payScreen(info, "memberCenter")).setup();
        // isVip set to 1 switches the heading from the open wording to the renew wording.
        assertEquals("续费三年级(2)班会员服务", text(detail.get(), R.id.tvClass));
        assertEquals("", text(detail.get(), R.id.tvPrice));
        detail.pause().stop().destroy();
    }

    /** Opened for a live class or a class lesson, the pay screen shows that order page's code. */
    @Test
    public void eachOrderKindGetsItsOwnPayCode() throws Exception {
        RoleSwitcher.setTeacherRole(app, UiSupport.roles().getTeacher().get(0));
        VipServiceDetailsInfo info = membership("4001");
        // Both order pages add the buyer in this order: user, class, identity; the member center
        // page puts class first.
        String buyer = "&cloudUserGUID=10001&classGUID=4001&userIdent=2";

        ActivityController<MemberCenterDetailActivity> live =
                Robolectric.buildActivity(MemberCenterDetailActivity.class, payScreen(info, "onLiveClass")).setup();
        // The expected query holds the literal texts serviceAID and goodsSource, followed by the
        // buyer.
        assertEquals(ApiConstants.CLOUD_COURSE_ORDER_PAGE_URL + "?serviceAID=serviceAID&goodsSource=goodsSource" + buyer,
                qrText(live.get()));
        live.pause().stop().destroy();

        ActivityController<MemberCenterDetailActivity> lesson =
                Robolectric.buildActivity(MemberCenterDetailActivity.class, payScreen(info, "classCareful")).setup();
        // Only the class lesson page adds teacherGUID, so the same membership gives a longer code
        // here.
        assertEquals(ApiConstants.CLASS_CAREFUL_ORDER_PAGE_URL + "?serviceAID=serviceAID&goodsSource=goodsSource" + buyer
                + "&teacherGUID=teacherGUIDauthorNameauthorName", qrText(lesson.get()));
        lesson.pause().stop().destroy();
    }

    /** A member who bought the whole service is told so, and is offered nothing to buy. */
    @Test
    public void aMemberOfTheWholeServiceHasNothingToBuy() {
        // Set before the center is built, so its first membership reply is already the paid one.
        standIn.server.setPaid(true);
        RoleSwitcher.setTeacherRole(app, UiSupport.roles().getTeacher().get(0));
        ActivityController<MemberCenterActivity> center = Robolectric.buildActivity(MemberCenterActivity.class).setup();
        TextView time = center.get().findViewById(R.id.tvTime);
        // tvTime stays hidden until the paid reply is shown, and waiting for it gates the text
        // assert.
        idleMainLooperUntil(() -> time.getVisibility() == View.VISIBLE, 10000);
        VipServiceDetailsInfo info = membership("4001");
        // The expected sentence is built from the same membership's start and end days, so it
        // holds whatever dates the server returns.
        assertEquals("您已购买了所有时段（" + info.getServiceStartDay() + "至" + info.getServiceEndDay() + "），无需购买啦",
                time.getText().toString());
        // The buy button is gone, not just disabled.
        assertEquals(View.GONE, center.get().findViewById(R.id.btnVip).getVisibility());
    }

    /** A class that the service list leaves out has no online payment, and its open pay screen stays. */
    @Test
    public void aClassLeftOutOfTheServiceListHasNoOnlinePayment() throws Exception {
        RoleSwitcher.setTeacherRole(app, UiSupport.roles().getTeacher().get(0));
        // The membership is fetched while the role is still on class 4001, so the pay screen below
        // gets a listed class's info.
        VipServiceDetailsInfo info = membership("4001");
        // The role moves to class 4005, whose membership the stand-in does not list.
        SessionStore.getCurRoleInfo(app).setClassId("4005");
        ActivityController<MemberCenterDetailActivity> detail =
                Robolectric.buildActivity(MemberCenterDetailActivity.class, payScreen(info, "memberCenter")).setup();
        // Two check rounds for class 4005 find no listed membership, and the screen stays open
        // instead of closing.
        checkRounds(2);
        assertFalse(detail.get().isFinishing());
        detail.pause().stop().destroy();

        // The center loads for class 4005, and the wait keys on the exact no-online-payment note.
        ActivityController<MemberCenterActivity> center = Robolectric.buildActivity(MemberCenterActivity.class).setup();
        idleMainLooperUntil(() -> "本班暂未开通线上缴费功能，请联系班主任开通会员".equals(text(center.get(), R.id.tvDesc)), 10000);
        assertEquals(View.GONE, center.get().findViewById(R.id.btnVip).getVisibility());
        center.pause().stop().destroy();
    }
}
