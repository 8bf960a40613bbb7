/*
 * Shows a payment QR code for a course chosen on the course details page, and closes once that
 * page reports the purchase. onCreate binds the title, QR and price views first, because
 * loadOrderData writes to them. loadOrderData reads the order from the launching Intent, picks an
 * order-page URL by the "mFrom" extra, and appends query values from the Intent and from
 * SessionStore's login and current role. It renders that URL as a QR bitmap and, when one is made,
 * starts a TaskScheduler task that polls the CourseDetailsActivity in ActivityStack and calls
 * showBuySuccess once a purchase is seen; onDestroy stops that task.
 */
package com.torrevan.joyshowtv.ui.activity.cloudclass;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.engine.QrCodeUtil;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;
import com.torrevan.library.util.ActivityStack;
import com.torrevan.library.util.Logger;
import com.torrevan.library.common.TaskScheduler;
import com.torrevan.library.util.ToastUtils;
import com.torrevan.library.util.PriceFormatter;

public class CloudCourseOrderActivity extends BaseActivity {

    private TextView titleView;
    private ImageView qrCodeImage;
    private TextView priceView;
    /**
     * Order-page URL encoded into the QR code; it stays null when "mFrom" is neither "liveCourse"
     * nor "classCareful".
     */
    private String qrCodeUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cloud_course);
        initViews();
        loadOrderData();
        initListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvClass);
        qrCodeImage = (ImageView) findViewById(R.id.ivQRCode);
        priceView = (TextView) findViewById(R.id.tvPrice);
    }

    /**
     * Every order field comes from Intent extras. The price string goes through Double.valueOf, so
     * it must be a decimal number. Only cloudUserName is URI-encoded; the other values enter the
     * query as they are.
     */
    private void loadOrderData() {
        final String from = getIntent().getStringExtra("mFrom");
        final String goodsTitle = getIntent().getStringExtra("goodsTitle");
        String price = getIntent().getStringExtra("price");
        String serviceAID = getIntent().getStringExtra("serviceAID");
        final String courseType = getIntent().getStringExtra("courseType");
        String cloudUserName = getIntent().getStringExtra("cloudUserName");
        String teacherGUID = getIntent().getStringExtra("teacherGUID");
        final String boughtEndDay = getIntent().getStringExtra("boughtEndDay");

        // For "liveCourse", a "maximize" of "1" shows a one-off price, and any other value adds
        // the "/月" suffix. For example, price "30" shows "¥", then PriceFormatter's text for 30.0,
        // then "/月".
        if (from.equals("liveCourse")) {
            String maximize = getIntent().getStringExtra("maximize");
            if (maximize.equals("1")) {
                priceView.setText("¥" + PriceFormatter.format(Double.valueOf(price)));
            } else {
                priceView.setText("¥" + PriceFormatter.format(Double.valueOf(price)) + "/月");
            }
            qrCodeUrl = ApiConstants.CLOUD_COURSE_ORDER_PAGE_URL + "?serviceAID=" + serviceAID + "&goodsSource=" + courseType + "&cloudUserGUID=" +
                    SessionStore.getLoginInfo(context).getCloudUserGUID() + "&classGUID=" + SessionStore.getCurRoleInfo(context).getClassId()
                    + "&userIdent=" + SessionStore.getCurRoleInfo(context).getRoleType() + "&authorName=" + Uri.encode(cloudUserName);
        } else if (from.equals("classCareful")) {
            // "classCareful" always shows the plain price. Its URL differs from the live-course
            // one only by its base URL and an extra teacherGUID parameter placed before
            // authorName.
            priceView.setText("¥" + PriceFormatter.format(Double.valueOf(price)));
            qrCodeUrl = ApiConstants.CLASS_CAREFUL_ORDER_PAGE_URL + "?serviceAID=" + serviceAID + "&goodsSource=" + courseType + "&cloudUserGUID=" +
                    SessionStore.getLoginInfo(context).getCloudUserGUID() + "&classGUID=" + SessionStore.getCurRoleInfo(context).getClassId()
                    + "&userIdent=" + SessionStore.getCurRoleInfo(context).getRoleType() + "&teacherGUID=" + teacherGUID + "&authorName=" + Uri.encode(cloudUserName);
        }

        // Wraps goodsTitle in book-title marks after 购买, so the title "数学" shows as 购买《数学》.
        titleView.setText("购买《" + goodsTitle + "》");

        Logger.log("Test", "content==" + qrCodeUrl);
        // The QR image is square, with both sides set to the px600 dimension in pixels. A null
        // result takes the toast branch below, so no polling starts.
        Bitmap bitmap = QrCodeUtil.createQrCode(qrCodeUrl,
                getResources().getDimensionPixelSize(R.dimen.px600), getResources().getDimensionPixelSize(R.dimen.px600));
        if (bitmap != null) {
            qrCodeImage.setImageBitmap(bitmap);

            // Runs now and then every few seconds until this page closes. It expects a
            // CourseDetailsActivity in ActivityStack and asks it whether the course now counts as
            // purchased.
            TaskScheduler.start(new Runnable() {
                @Override
                public void run() {
                    CourseDetailsActivity activity = (CourseDetailsActivity) ActivityStack.find(CourseDetailsActivity.class);
                    // For courseType "1", isPurchased alone is not enough: the details page's end
                    // day must also differ from the boughtEndDay passed in at launch. That way a
                    // purchase that was already active when this page opened does not close it.
                    if (activity.isPurchased()) {
                        if ("1".equals(courseType)) {
                            if (!boughtEndDay.equals(activity.getBoughtEndDay())) {//判断到期时间是否发生变化
                                showBuySuccess();
                            }
                        } else {
                            showBuySuccess();
                        }
                    }
                    // The details page reloads its videos, goods info and purchase state whether or
                    // not a purchase was seen.
                    activity.requestVideoList();  //刷新数据
                    activity.requestGoodsDetail();
                    activity.requestPurchaseStatus();
                }
            });
        } else {
            ToastUtils.show(context, "二维码生成失败，请返回重试");
        }
    }

    /**
     * Shows the success toast and closes the page; closing leads to onDestroy, which stops the
     * polling task.
     */
    private void showBuySuccess() {
        ToastUtils.show(context, getString(R.string.buy_success));
        finish();
    }

    private void initListeners() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeated check, so it cannot run after this page is gone.
        TaskScheduler.stop();
    }

}
