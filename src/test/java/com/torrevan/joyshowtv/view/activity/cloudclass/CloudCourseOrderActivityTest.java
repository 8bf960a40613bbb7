package com.torrevan.joyshowtv.view.activity.cloudclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.engine.QrCodeUtilTest;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.library.common.TaskScheduler;

import org.junit.After;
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

/**
 * Buying a course from its details: the order screen shows the price and a QR code for the phone,
 * and keeps asking the details screen below whether the course is bought.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp")
public class CloudCourseOrderActivityTest {
    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    private ActivityController<CourseDetailsActivity> details;
    private ActivityController<CloudCourseOrderActivity> order;

    @After
    public void close() {
        for (ActivityController<?> screen : new ActivityController<?>[]{order, details}) {
            if (screen != null && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    @Test
    public void buyOpensTheOrderQrAndTheUnpaidOrderStays() throws Exception {
        Intent intent = buyFromDetails("3101", "2");
        assertEquals("classCareful", intent.getStringExtra("mFrom"));
        order = Robolectric.buildActivity(CloudCourseOrderActivity.class, intent).setup();
        CloudCourseOrderActivity screen = order.get();
        assertEquals("购买《汉语拼音精讲》", ((TextView) screen.findViewById(R.id.order_desc)).getText().toString());
        assertEquals("¥9.9", ((TextView) screen.findViewById(R.id.course_price)).getText().toString());
        // The phone opens the order page of the course for this user and class.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.pay_qr)).getDrawable()).getBitmap();
        assertEquals(ApiConstants.CLASS_CAREFUL_ORDER_URL + "?serviceAID=3101&goodsSource=2&cloudUserGUID=10001"
                + "&classGUID=4001&userIdent=2&teacherGUID=20101&authorName=%E9%99%88%E9%9D%99", QrCodeUtilTest.read(qr));

        // The stand-in answers unpaid, round after round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * TaskScheduler.INTERVAL_MILLIS));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void boughtFineTalkClosesTheOrderButABoughtLiveCourseOnlyOnANewEndDay() {
        standIn.server.setPaid(true);
        // A bought live course can be bought again (renewed): its order waits for a later end day.
        Intent intent = buyFromDetails("3001", "1");
        assertEquals("liveCourse", intent.getStringExtra("mFrom"));
        order = Robolectric.buildActivity(CloudCourseOrderActivity.class, intent).setup();
        assertEquals("¥30/月", ((TextView) order.get().findViewById(R.id.course_price)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * TaskScheduler.INTERVAL_MILLIS));
        assertFalse(order.get().isFinishing());
        close();

        // A fine talk counts as bought at once (its details hide the buy button then).
        open("3101", "2");
        Intent fineTalk = new Intent(RuntimeEnvironment.getApplication(), CloudCourseOrderActivity.class);
        fineTalk.putExtra("mFrom", "classCareful");
        fineTalk.putExtra("serviceAID", "3101");
        fineTalk.putExtra("courseType", "2");
        fineTalk.putExtra("goodsTitle", "汉语拼音精讲");
        fineTalk.putExtra("price", "9.9");
        order = Robolectric.buildActivity(CloudCourseOrderActivity.class, fineTalk).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(order.get().isFinishing());
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the course's details and presses buy once its details and state are in. */
    private Intent buyFromDetails(String serviceAID, String courseType) {
        CourseDetailsActivity screen = open(serviceAID, courseType);
        screen.findViewById(R.id.btn_buy).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(CloudCourseOrderActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private CourseDetailsActivity open(String serviceAID, String courseType) {
        details = CourseDetailsActivityTest.open(serviceAID, courseType, "20101");
        return details.get();
    }
}
