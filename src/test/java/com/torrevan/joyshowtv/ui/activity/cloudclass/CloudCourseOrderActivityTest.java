/*
 * Drives a course purchase from CourseDetailsActivity into CloudCourseOrderActivity on a landscape
 * TV configuration. buy opens the details page, waits for its loaded texts, clicks buy and builds
 * the order screen from the intent that page fired. The two tests compare the order screen's price
 * and decoded QR URL for a live course and a fine talk. Each then advances the purchase check with
 * the fake clock and a real wait. Both screens are kept in fields so close can destroy them after
 * each test, the order screen first.
 */
package com.torrevan.joyshowtv.ui.activity.cloudclass;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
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
import com.torrevan.joyshowtv.engine.QrCodeUtilTest;
import com.torrevan.joyshowtv.TestSupport;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Buying a course from its details page: price and order QR; billing answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class CloudCourseOrderActivityTest {
    @Rule
    public TestSupport.StandIn standIn = new TestSupport.StandIn();

    /**
     * Set by buy, and both are torn down by close.
     */
    private ActivityController<CourseDetailsActivity> details;
    private ActivityController<CloudCourseOrderActivity> order;

    @After
    public void close() {
        order.pause().stop().destroy();
        details.pause().stop().destroy();
    }

    /** Opens the course's details, waits for its data and clicks buy; returns the order screen. */
    private CloudCourseOrderActivity buy(String serviceAID, String courseType, String teacherGUID) {
        // courseType "1" opens a live course and "2" a fine talk, as the two tests show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("serviceAID", serviceAID).putExtra("courseType", courseType).putExtra("teacherGUID", teacherGUID);
        details = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup();
        CourseDetailsActivity page = details.get();
        // The buy click needs the teacher, title and limit texts, all filled by replies; the wait
        // gives up after ten seconds.
        idleMainLooperUntil(() -> text(page, R.id.tv_teacher_name).length() > 0 && text(page, R.id.tv_course_title).length() > 0
                && text(page, R.id.tv_course_limits).length() > 0, 10000);
        page.findViewById(R.id.btn_buy).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // Checks that the buy button targets the order screen before that screen is built.
        assertEquals(CloudCourseOrderActivity.class.getName(), next.getComponent().getClassName());
        order = Robolectric.buildActivity(CloudCourseOrderActivity.class, next).setup();
        return order.get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String qrContent(CloudCourseOrderActivity order) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) order.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap();
        return QrCodeUtilTest.read(bitmap);
    }

    @Test
    public void liveCourseShowsMonthlyPriceAndOrderQrAndStaysWhileUnpaid() throws Exception {
        CloudCourseOrderActivity screen = buy("3001", "1", "20101");
        assertEquals("购买《一年级语文同步直播课》", text(screen, R.id.tvClass));
        assertEquals("¥30/月", text(screen, R.id.tvPrice));
        // The order URL points at the local server on port 18080, and authorName is the teacher's
        // name percent-encoded as UTF-8.
        assertEquals("http://127.0.0.1:18080/H5Pay/cloudCourseOrder?serviceAID=3001&goodsSource=1&cloudUserGUID=10001"
                + "&classGUID=4001&userIdent=2&authorName=%E9%99%88%E9%9D%99", qrContent(screen));

        // The purchase check runs every three seconds and keeps finding the course unpaid.
        for (int i = 0; i < 3; i++) {
            // Each round gives three fake seconds to fire the check, a real 300 ms for its reply,
            // and then an idle to handle it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The details page, still alive under the order screen, keeps its unpaid state.
        assertFalse(details.get().isPurchased());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void fineTalkShowsPlainPriceAndNamesTheTeacherInTheQr() throws Exception {
        CloudCourseOrderActivity screen = buy("3101", "2", "20101");
        assertEquals("¥9.9", text(screen, R.id.tvPrice));
        // Unlike the live course, the fine talk uses the classCarefulOrder path and adds
        // teacherGUID before authorName.
        assertEquals("http://127.0.0.1:18080/H5Pay/classCarefulOrder?serviceAID=3101&goodsSource=2&cloudUserGUID=10001"
                + "&classGUID=4001&userIdent=2&teacherGUID=20101&authorName=%E9%99%88%E9%9D%99", qrContent(screen));

        // Paid on the phone: a later round of the purchase check sees it, and the page closes.
        standIn.server.setPaid(true);
        // The loop stops once the screen is finishing, so it runs at most three rounds.
        for (int i = 0; i < 3 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The paid answer reaches the details page too, which now reports the course as purchased.
        assertTrue(details.get().isPurchased());
        assertTrue(screen.isFinishing());
    }
}
