/*
 * Shows a QR code for buying one course, together with the course title and price. onCreate binds
 * the views first, because buildOrderQr writes the price, title and QR image from intent extras.
 * The mFrom extra chooses between the live-course and class order URLs, both of which carry
 * identifiers from the session. Once the code is drawn, an OrderStatusTask is started, and
 * onDestroy stops the scheduler.
 */
package com.torrevan.joyshowtv.view.activity.cloudclass;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.QrCodeUtil;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.library.util.Logger;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.PriceFormatter;
import com.torrevan.library.common.TaskScheduler;
import com.torrevan.library.util.ToastUtils;

public class CloudCourseOrderActivity extends BaseActivity {

	private TextView titleText,priceText;
	private ImageView qrImage;
	private String orderUrl;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cloud_course_order);

		initViews();
		buildOrderQr();
		initExtras();

	}

	final void finishWithToast() {
		ToastUtils.show(getString(R.string.issue_order));
		finish();
	}

	/**
	 * 生成购买二维码
	 */
	private void buildOrderQr() {
		// mFrom must be present, and for liveCourse so must maximize, since equals is called on
		// them directly. price must parse as a double, or Double.parseDouble throws
		// NumberFormatException.
		String mFrom = getIntent().getStringExtra("mFrom");
		String goodsTitle = getIntent().getStringExtra("goodsTitle");
		String price = getIntent().getStringExtra("price");
		String serviceAID = getIntent().getStringExtra("serviceAID");
		String courseType = getIntent().getStringExtra("courseType");
		String cloudUserName = getIntent().getStringExtra("cloudUserName");
		String teacherGUID = getIntent().getStringExtra("teacherGUID");
		String boughtEndDay = getIntent().getStringExtra("boughtEndDay");

		// Any other mFrom value sets neither the price nor orderUrl, which keeps its default of
		// null.
		if(mFrom.equals("liveCourse")) {
			String isPreview =  getIntent().getStringExtra("maximize");
			// A maximize value of 1 shows the bare price; any other value appends a per-month
			// suffix.
			if(isPreview.equals("1")) {
				priceText.setText("¥"+PriceFormatter.format(Double.parseDouble(price)));
			}else {
				priceText.setText("¥"+PriceFormatter.format(Double.parseDouble(price))+"/月");
			}

			// Only cloudUserName is URL-encoded; the other values are appended as they are.
			orderUrl = ApiConstants.LIVE_COURSE_ORDER_URL +
					"?serviceAID="+serviceAID +"&goodsSource="+courseType +
					"&cloudUserGUID="+SessionStore.getLoginInfo(MyApplication.getInstance()).getCloudUserGUID() +
					"&classGUID=" + SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId() +
					"&userIdent=" + SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType() +
					"&authorName="+ Uri.encode(cloudUserName);
		}else if(mFrom.equals("classCareful")){
			priceText.setText("¥"+PriceFormatter.format(Double.parseDouble(price)));
			// Same query as the live-course URL, plus teacherGUID.
			orderUrl = ApiConstants.CLASS_CAREFUL_ORDER_URL +
					"?serviceAID="+serviceAID +"&goodsSource="+ courseType +
					"&cloudUserGUID=" + SessionStore.getLoginInfo(MyApplication.getInstance()).getCloudUserGUID() +
					"&classGUID=" + SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId() +
					"&userIdent=" + SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType() +
					"&teacherGUID="+ teacherGUID+"&authorName="+ Uri.encode(cloudUserName);
		}
		titleText.setText("购买《" + goodsTitle+"》");
		Logger.info("Test", "content=="+ orderUrl);
		// The bitmap is 300 by 300 dp, converted to pixels for this screen.
		Bitmap qrCode = QrCodeUtil.createQrCode(orderUrl, DeviceConfig.dpToPx(context,300),DeviceConfig.dpToPx(context,300));
		if (qrCode != null) {
			qrImage.setImageBitmap(qrCode);
			// The status task starts only when a code was shown; on failure nothing is started and
			// the user is told to go back and retry.
			TaskScheduler.start(new OrderStatusTask(this,courseType,boughtEndDay));
		} else {
			ToastUtils.show("二维码生成失败，请返回重试");
		}
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.order_desc);
		qrImage = (ImageView) findViewById(R.id.pay_qr);
        priceText = (TextView)findViewById(R.id.course_price);
	}

	private void initExtras() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the scheduler that buildOrderQr started.
		TaskScheduler.stop();
	}

}
