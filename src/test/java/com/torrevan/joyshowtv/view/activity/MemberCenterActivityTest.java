/*
 * Walks the membership flow from the home screen's entry to MemberCenterActivity and on to
 * MemberCenterDetailActivity with its prices and pay QR code. The detail screen asks the server
 * about payment every few seconds. The tests therefore advance the main looper's clock in 3 s
 * steps and set the server's paid flag to see the screen close and broadcast the order state.
 * Other tests switch the stored role to a parent or to an unlisted class, or feed edited
 * VipServiceDetailsInfo to the detail screen to see which price and period it picks. qrContent
 * decodes the QR bitmap, so the pay URL and its query can be compared.
 */
package com.torrevan.joyshowtv.view.activity;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.VipServiceDetailsInfo;
import com.torrevan.joyshowtv.engine.QrCodeUtilTest;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.role.RoleSwitcher;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;

/**
 * Class membership from the home screen's entry: user 10001 of standin-data.json, teacher of class
 * 4001 (prices by period) and parent in class 4002 (one price up to the service end).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    @Test
    public void theEntryShowsTheStateAndTheButtonOpensThePricesAndQrCodeWhichStayUnpaid() {
        MemberCenterActivity center = memberCenter();
        TextView tip = center.findViewById(R.id.tv_vip_tip);
        // The tip arrives with the server's reply, so it is polled; the role label and button are
        // checked only after that.
        idleMainLooperUntil(() -> "会员服务暂未开通，开通班级会员尊享特权".contentEquals(tip.getText()), 10000);
        assertEquals("我是老师", ((TextView) center.findViewById(R.id.tv_role)).getText().toString());
        assertEquals(View.VISIBLE, center.findViewById(R.id.btn_vip).getVisibility());

        center.findViewById(R.id.btn_vip).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        // The "from" extra selects the page kind: "memberCenter" is the class-membership page,
        // unlike the "onLiveClass" and "classCareful" pages tested further down.
        assertEquals("memberCenter", intent.getStringExtra("from"));
        ActivityController<MemberCenterDetailActivity> controller =
                Robolectric.buildActivity(MemberCenterDetailActivity.class, intent).setup();
        MemberCenterDetailActivity detail = controller.get();
        assertEquals("开通一年级(1)班会员服务", text(detail, R.id.tv_vip_title));
        assertEquals("30", text(detail, R.id.tv_price_1_mon));
        assertEquals("280", text(detail, R.id.tv_price_12_mon));
        // The QR code must carry the pay URL with class 4001, user 10001, userIdent 2 and the
        // class name as its query.
        assertEquals(ApiConstants.MEMBER_CENTER_PAY_URL + "?classGUID=4001&cloudUserGUID=10001&userIdent=2&className=一年级(1)班",
                qrContent(detail));

        // The payment check asks the stand-in again every few seconds: unpaid, the screen stays.
        for (int i = 0; i < 3; i++) {
            // Each round moves the clock 3 s, which is enough for a payment check, then allows up
            // to 1000 ms for its reply; three rounds cover 9 s with the server still unpaid.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            idleMainLooperUntil(() -> true, 1000);
        }
        assertFalse(detail.isFinishing());
        // Each controller built here is run through pause, stop and destroy once its checks are
        // done.
        controller.pause().stop().destroy();
    }

    @Test
    public void aPaymentTheServerConfirmsClosesThePayPageAndTellsTheMemberCourses() {
        MemberCenterActivity center = memberCenter();
        idleMainLooperUntil(() -> center.findViewById(R.id.btn_vip).getVisibility() == View.VISIBLE, 10000);
        center.findViewById(R.id.btn_vip).performClick();
        ActivityController<MemberCenterDetailActivity> controller = Robolectric.buildActivity(
                MemberCenterDetailActivity.class, shadowOf(center).getNextStartedActivity()).setup();
        // The paid flag is set only after the detail screen is up, so the check that comes after
        // the next 3 s is the one that sees it.
        standIn.server.setPaid(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleMainLooperUntil(() -> controller.get().isFinishing(), 10000);
        // The order notice is expected as the first broadcast the application sent; any earlier
        // broadcast would shift this index.
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("MY_ORDER_ACTION", order.getAction());
        assertTrue(order.getBooleanExtra("orderState", false));
        controller.pause().stop().destroy();
    }

    @Test
    public void aSingleTermClassOffersOnePriceUpToTheServiceEnd() {
        MainActivity home = TestSupport.viewHome("2");
        // Switches to the first parent role in the stored user roles before the member center
        // opens, so that it reads the parent's class.
        RoleSwitcher.setParentRole(context, SessionStore.getUserRoleInfo(context).getParent().get(0));
        home.findViewById(R.id.btn_member_center).performClick();
        MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("我是家长", ((TextView) center.findViewById(R.id.tv_role)).getText().toString());
        idleMainLooperUntil(() -> center.findViewById(R.id.btn_vip).getVisibility() == View.VISIBLE, 10000);
        center.findViewById(R.id.btn_vip).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        ActivityController<MemberCenterDetailActivity> controller =
                Robolectric.buildActivity(MemberCenterDetailActivity.class, intent).setup();
        // Class 4002's service ends in 150 days: the six-month price, for those 150 days.
        assertEquals("120", text(controller.get(), R.id.tv_price));
        assertEquals("6个月", text(controller.get(), R.id.tv_period));
        assertEquals("开通三年级(2)班会员服务", text(controller.get(), R.id.tv_vip_title));
        controller.pause().stop().destroy();

        // A renewal bought past a year from today, or a new member on the service's last day, has
        // no days left to buy: no price.
        VipServiceDetailsInfo details = (VipServiceDetailsInfo) intent.getSerializableExtra("vipServiceDetailsInfo");
        // The serializable extra is read back, edited and put again under the same key, replacing
        // the old one, so each period call builds a fresh detail screen from the edited details.
        details.setIsVip("1");
        // Renewal case: already a member, with the purchase ending 400 days from now and the
        // service ending 800 days from now.
        details.setBoughtEndDay(LocalDate.now().plusDays(400).toString());
        details.setServiceEndDay(LocalDate.now().plusDays(800).toString());
        // The expected string is the period text, one space, and an empty price.
        assertEquals("12个月 ", period(intent.putExtra("vipServiceDetailsInfo", details)));
        details.setIsVip("0");
        // New member whose service ends today, so no days remain to buy.
        details.setServiceEndDay(LocalDate.now().toString());
        assertEquals("12个月 ", period(intent.putExtra("vipServiceDetailsInfo", details)));
    }

    /**
     * Builds one detail screen, joins its period and price with a space, and destroys it before
     * returning.
     */
    private static String period(Intent intent) {
        ActivityController<MemberCenterDetailActivity> controller =
                Robolectric.buildActivity(MemberCenterDetailActivity.class, intent).setup();
        String period = text(controller.get(), R.id.tv_period) + " " + text(controller.get(), R.id.tv_price);
        controller.pause().stop().destroy();
        return period;
    }

    @Test
    public void aClassLeftOutOfTheServiceListHasNoOnlinePaymentAndItsPayPageStaysOpen() {
        MemberCenterActivity center = memberCenter();
        idleMainLooperUntil(() -> center.findViewById(R.id.btn_vip).getVisibility() == View.VISIBLE, 10000);
        center.findViewById(R.id.btn_vip).performClick();
        // The role moves to class 4005, whose membership the stand-in does not list.
        SessionStore.getCurRoleInfo(context).setClassId("4005");
        // The stored role is changed after the click but before the detail screen is built, so the
        // detail screen works with class 4005.
        ActivityController<MemberCenterDetailActivity> controller = Robolectric.buildActivity(
                MemberCenterDetailActivity.class, shadowOf(center).getNextStartedActivity()).setup();
        // One 3 s step triggers a payment check, and idleUntilAnswered lets its reply through; the
        // screen must still be open afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.idleUntilAnswered();
        assertFalse(controller.get().isFinishing());
        controller.pause().stop().destroy();

        // A second member center built from the first one's Intent reads class 4005 from the
        // stored role, hence the different tip and the hidden button.
        MemberCenterActivity other = Robolectric.buildActivity(MemberCenterActivity.class, center.getIntent()).setup().get();
        TextView tip = other.findViewById(R.id.tv_vip_tip);
        idleMainLooperUntil(() -> "本班暂未开通线上缴费功能，请联系班主任开通会员".contentEquals(tip.getText()), 10000);
        assertEquals(View.GONE, other.findViewById(R.id.btn_vip).getVisibility());
    }

    private MemberCenterActivity memberCenter() {
        // Opens the home screen, clicks the member entry and builds MemberCenterActivity from the
        // Intent it started; assertNotNull stops the test early if the click started nothing.
        MainActivity home = TestSupport.viewHome("2");
        home.findViewById(R.id.btn_member_center).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(MemberCenterActivity.class, intent).setup().get();
    }

    @Test
    public void aLiveClassAndAClassCarefulCoursePayByTheirOwnPagesWithoutPrices() {
        MemberCenterActivity center = memberCenter();
        // vipServiceDetails is filled in from the server's reply; waiting for it means both pages
        // below get the details the member page loaded.
        idleMainLooperUntil(() -> center.vipServiceDetails != null, 10000);
        String[][] pages = {{"onLiveClass", ApiConstants.LIVE_CLASS_PAY_URL}, {"classCareful", ApiConstants.CLASS_CAREFUL_PAY_URL}};
        for (String[] page : pages) {
            Intent intent = new Intent(context, MemberCenterDetailActivity.class)
                    .putExtra("vipServiceDetailsInfo", center.vipServiceDetails).putExtra("from", page[0]);
            ActivityController<MemberCenterDetailActivity> controller =
                    Robolectric.buildActivity(MemberCenterDetailActivity.class, intent).setup();
            // These pages have no monthly price view, so findViewById returns null.
            assertNull(controller.get().findViewById(R.id.tv_price_1_mon));
            // Only the pay URL's base and the start of its query are compared, not the parameters.
            assertTrue(qrContent(controller.get()).startsWith(page[1] + "?"));
            controller.pause().stop().destroy();
        }
    }

    /** What the pay QR code on the screen reads as. */
    private static String qrContent(MemberCenterDetailActivity detail) {
        // The QR ImageView must hold a BitmapDrawable; its bitmap is decoded, and any decoding
        // exception is rethrown as an AssertionError so it counts as a failed assertion.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        try {
            return QrCodeUtilTest.read(bitmap);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String text(MemberCenterDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
