package com.torrevan.joyshowtv.view.activity.cloudclass;

import android.text.TextUtils;

import com.torrevan.library.util.ActivityStack;

/**
 * One round of the purchase check while the order QR code is shown. It asks the course details
 * screen below whether the course is now bought (for courseType "1", a bought end day other than
 * the one the order opened with), closes the order with a toast if so, and has the details screen
 * load its outline and details again.
 */
class OrderStatusTask implements Runnable {
    private final CloudCourseOrderActivity activity;
    private final String courseType;
    private final String boughtEndDay;

    OrderStatusTask(CloudCourseOrderActivity activity, String courseType, String boughtEndDay) {
        this.activity = activity;
        this.courseType = courseType;
        this.boughtEndDay = boughtEndDay;
    }

    @Override
    public void run() {
        CourseDetailsActivity details = (CourseDetailsActivity) ActivityStack.find(CourseDetailsActivity.class);
        if (details == null) {
            return;
        }
        if (details.isPurchased()
                && (!"1".equals(courseType) || !TextUtils.equals(boughtEndDay, details.getBoughtEndDay()))) {
            activity.finishWithToast();
        }
        details.requestOutline();
        details.requestCourseDetails();
    }
}
