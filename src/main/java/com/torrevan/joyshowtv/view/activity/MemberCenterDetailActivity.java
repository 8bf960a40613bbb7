/*
 * Shows a payment QR code for a membership order and closes itself once a refreshed lookup shows
 * the purchase went through. onCreate reads the from source and the VIP details passed by the
 * caller and picks a layout from them, and findViews looks up only the views that layout has.
 * bindContent works out the order window and price, turns the payment link into a QR code and, on
 * success, creates the requester and starts VipStateCheckTask on TaskScheduler, which onDestroy
 * stops. logInfo keeps the fresh details for the current class, and handleBuyResult compares them
 * with those passed in.
 */
package com.torrevan.joyshowtv.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.VipServiceDetailsInfo;
import com.torrevan.joyshowtv.engine.QrCodeUtil;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.model.VipServiceModel;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.Logger;
import com.torrevan.library.common.TaskScheduler;
import com.torrevan.library.util.ValueUtils;
import com.torrevan.library.util.ToastUtils;

import java.util.List;

import okhttp3.Request;

// 会员中心，会员服务详情界面
public class MemberCenterDetailActivity extends BaseActivity implements RequestLogger {

    private TextView vipTitleText;
    private TextView priceText;
    private TextView price1MonText;
    private TextView price3MonText;
    private TextView price6MonText;
    private TextView price12MonText;
    private TextView label1MonText;
    private TextView label3MonText;
    private TextView label6MonText;
    private TextView label12MonText;
    private ImageView qrCodeImage;
    private TextView periodText;
    private VipServiceDetailsInfo vipServiceDetails;//会员详情信息
    private VipServiceDetailsInfo latestVipServiceDetails;//获取完支付返回的开过会员详情信息
    private String qrContent;
    private VipServiceModel requester;
    /**
     * Maximize flag from the passed details: 0 selects the four-price layout, 1 the single
     * computed price and period.
     */
    private String maximize;
    /**
     * Value of the from extra; memberCenter, onLiveClass and classCareful each choose a layout and
     * a payment link.
     */
    private String source = "";
    private String priceWithUnit;
    private String serviceEndDay;
    private String orderStartDay;
    private String orderEndDay;
    private String periodName;
    private String today;
    /**
     * Days from orderStartDay to serviceEndDay, set by computeOrderDays; it decides whether the
     * order end is capped.
     */
    private long osdCutSed;
    /**
     * Days from orderStartDay to orderEndDay; setPriceText picks the price tier from it.
     */
    private long osdCutOed;

    private void bindContent() {
        today = DateUtils.getCurrentDate("yyyy-MM-dd");
        Logger.debug("Test", "mCurDate===" + today);

        // Only the member-center source fills in prices and a title; the other two sources just
        // build their own payment link.
        if (source.equals("memberCenter")) {
            // Maximize 0 shows the four fixed prices exactly as the details give them.
            if (maximize.equals("0")) {
                price1MonText.setText(vipServiceDetails.getPrice1mon());
                price3MonText.setText(vipServiceDetails.getPrice3mon());
                price6MonText.setText(vipServiceDetails.getPrice6mon());
                price12MonText.setText(vipServiceDetails.getPrice12mon());
            } else if (maximize.equals("1")) {

                // computeOrderDays must run first, because setPriceText reads osdCutOed and
                // setPeriodText reads orderStartDay and orderEndDay.
                computeOrderDays();

                setPriceText();

                setPeriodText();
            }
            // The title says open for a non-member (IsVip 0) and renew for a member (IsVip 1),
            // followed by the class name.
            if (vipServiceDetails.getIsVip().equals("0")) {
                vipTitleText.setText("开通" + SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassName() + "会员服务");
            } else if (vipServiceDetails.getIsVip().equals("1")) {
                vipTitleText.setText("续费" + SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassName() + "会员服务");
            }
            qrContent = ApiConstants.MEMBER_CENTER_PAY_URL +
                    "?classGUID=" + SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId()+
                    "&cloudUserGUID=" + SessionStore.getLoginInfo(MyApplication.getInstance()).getCloudUserGUID() +
                    "&userIdent=" + SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType()+
                    "&className="+SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassName();
        }
        else if (source.equals("onLiveClass")) {
            qrContent = ApiConstants.LIVE_CLASS_PAY_URL + "?" +
                    "serviceAID=serviceAID" + "&" +
                    "goodsSource=goodsSource" + "&" +
                    "cloudUserGUID=" + SessionStore.getLoginInfo(MyApplication.getInstance()).getCloudUserGUID() + "&" +
                    "classGUID=" + SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId() + "&" +
                    "userIdent=" + SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType();

        } else if (source.equals("classCareful")) {
            qrContent = ApiConstants.CLASS_CAREFUL_PAY_URL + "?" +
                    "serviceAID=serviceAID" + "&" +
                    "goodsSource=goodsSource" + "&" +
                    "cloudUserGUID=" + SessionStore.getLoginInfo(MyApplication.getInstance()).getCloudUserGUID() + "&" +
                    "classGUID=" + SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId() + "&" +
                    "userIdent=" + SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType() + "&" +
                    "teacherGUID=" + "teacherGUID" + "authorName" + "authorName";
        }
        Logger.debug("Test", "content==" + qrContent);
        // The QR bitmap is 300dp square, converted to pixels for this device.
        Bitmap bitmap = QrCodeUtil.createQrCode(qrContent,
                DeviceConfig.dpToPx(context, 300),
                DeviceConfig.dpToPx(context, 300));
        // The status check starts only when a code was generated. requester is created here, so
        // requestVipService must not run before this point.
        if (bitmap != null) {
            qrCodeImage.setImageBitmap(bitmap);
            requester = new VipServiceModel();
            TaskScheduler.start(new VipStateCheckTask(this));
        } else {
            // Without a code no check starts, and the user is told to go back and try again.
            ToastUtils.show("二维码生成失败，请返回重试");
        }
    }

    /**
     * For an opening order (IsVip 0) the window starts at the later of today and the service start
     * day; for a renewal it starts at the bought end day. It ends at the service end day unless
     * that is more than 360 days after the start.
     */
    private void computeOrderDays() {
        if (!ValueUtils.isEmpty(vipServiceDetails)) {
            String serviceStartDay = vipServiceDetails.getServiceStartDay();
            serviceEndDay = vipServiceDetails.getServiceEndDay();
            String boughtEndDay = vipServiceDetails.getBoughtEndDay();

            //计算起止时间间隔天数
            if (vipServiceDetails.getIsVip().equals("0")) {
                // isNotBefore(today, serviceStartDay) being true means the service has already
                // begun, so the order starts today.
                if (DateUtils.isNotBefore(today, serviceStartDay, "yyyy-MM-dd")) {
                    orderStartDay = today;
                } else {
                    orderStartDay = serviceStartDay;
                }
                osdCutSed = DateUtils.daysBetween(orderStartDay, serviceEndDay, "yyyy-MM-dd");
                Logger.debug("Test", "osdCutSed===" + osdCutSed);
                // Example: a service end 400 days after orderStartDay gives osdCutSed 400, so the
                // end moves to 360 days after the start and osdCutOed is 360. At 100 days the end
                // stays at serviceEndDay and osdCutOed is 100.
                if (osdCutSed > 360) {
                    orderEndDay = DateUtils.minusDays(orderStartDay, -360, "yyyy-MM-dd");
                    Logger.debug("Test", "orderEndDay===" + orderEndDay);
                    osdCutOed = DateUtils.daysBetween(orderStartDay, orderEndDay, "yyyy-MM-dd");

                } else {
                    orderEndDay = serviceEndDay;
                    osdCutOed = DateUtils.daysBetween(orderStartDay, orderEndDay, "yyyy-MM-dd");
                    Logger.debug("Test", "osdCutOed==1111=" + osdCutOed);
                    if (osdCutOed >= 181 && osdCutOed <= 360) {
                    } else if (osdCutOed >= 91 && osdCutOed <= 180) {
                    } else if (osdCutOed >= 31 && osdCutOed <= 90) {
                    } else if (osdCutOed < 31) {
                    }
                }
            } else {
                // A renewal continues from the last bought day.
                orderStartDay = boughtEndDay;
                Logger.debug("Test", "orderStartDay===" + orderStartDay);
                osdCutSed = DateUtils.daysBetween(orderStartDay, serviceEndDay, "yyyy-MM-dd");
                Logger.debug("Test", "osdCutSed==1111=" + osdCutSed);
                if (osdCutSed > 360) {
                    // A renewal reaches one year from today at most; bought past that, no days are
                    // left to buy.
                    orderEndDay = DateUtils.minusDays(today, -360, "yyyy-MM-dd");
                    // Example: a bought end 50 days from today, with the service end more than 360
                    // days after it, gives an orderEndDay 360 days from today and an osdCutOed of
                    // 310, which selects the 12-month price.
                    osdCutOed = DateUtils.daysBetween(orderStartDay, orderEndDay, "yyyy-MM-dd");
                    Logger.debug("Test", "osdCutOed==" + osdCutOed);
                } else {
                    orderEndDay = serviceEndDay;
                    osdCutOed = DateUtils.daysBetween(orderStartDay, orderEndDay, "yyyy-MM-dd");
                    Logger.debug("Test", "osdCutOed=111=" + osdCutOed);
                    if (osdCutOed >= 181 && osdCutOed <= 360) {
                    } else if (osdCutOed >= 91 && osdCutOed <= 180) {
                    } else if (osdCutOed >= 31 && osdCutOed <= 90) {
                    } else if (osdCutOed < 1) {
                    }
                }
            }

        }
    }

    private void setPeriodText() {
        // The day count is recomputed from orderStartDay and orderEndDay and so equals osdCutOed.
        // The tiers match setPriceText, so period and price agree; for example 120 days gives 6个月,
        // and any count not in the first three tiers gives 12个月.
        long boughtDaysCount = DateUtils.daysBetween(orderStartDay, orderEndDay, "yyyy-MM-dd");
        if (boughtDaysCount >= 1 && boughtDaysCount <= 30) {
            periodName = "一个月";
        } else if (boughtDaysCount >= 31 && boughtDaysCount <= 90) {
            periodName = "3个月";
        } else if (boughtDaysCount >= 91 && boughtDaysCount <= 180) {
            periodName = "6个月";
        } else {
            periodName = "12个月";
        }
        periodText.setText(periodName);
    }

    private void setPriceText() {
        Logger.debug("Test", "osdCutOed==2222=" + osdCutOed);
        // Price tiers by osdCutOed are: 1–30 uses price1mon, 31–90 price3mon, 91–180 price6mon,
        // and 181 or more price12mon. For example, 120 days uses price6mon. 0 or less (no days left
        // to buy) sets no price.
        if (osdCutOed >= 1 && osdCutOed <= 30) {
            priceWithUnit = vipServiceDetails.getPrice1mon() + "元";
        } else if (osdCutOed >= 31 && osdCutOed <= 90) {
            priceWithUnit = vipServiceDetails.getPrice3mon() + "元";
        } else if (osdCutOed >= 91 && osdCutOed <= 180) {
            priceWithUnit = vipServiceDetails.getPrice6mon() + "元";
        } else if (osdCutOed >= 181) {
            priceWithUnit = vipServiceDetails.getPrice12mon() + "元";
        }
        // priceWithUnit stays null when no tier matched; the shown text drops the trailing 元, so
        // 99元 displays as 99.
        if (priceWithUnit != null) {
            priceText.setText(priceWithUnit.substring(0, priceWithUnit.length() - 1));
        }
    }

    private void bindListeners() {

    }

    private void findViews() {
        // Only views present in the chosen layout are looked up; the live and careful sources use
        // just the QR image, so their price and title fields stay null.
        if (source.equals("memberCenter")) {
            if (maximize.equals("0")) {
                price1MonText = (TextView) findViewById(R.id.tv_price_1_mon);
                price3MonText = (TextView) findViewById(R.id.tv_price_3_mon);
                price6MonText = (TextView) findViewById(R.id.tv_price_6_mon);
                price12MonText = (TextView) findViewById(R.id.tv_price_12_mon);

                label1MonText = (TextView) findViewById(R.id.tv_label_1_mon);
                label3MonText = (TextView) findViewById(R.id.tv_label_3_mon);
                label6MonText = (TextView) findViewById(R.id.tv_label_6_mon);
                label12MonText = (TextView) findViewById(R.id.tv_label_12_mon);
                vipTitleText = (TextView) findViewById(R.id.tv_vip_title);
            } else if (maximize.equals("1")) {
                priceText = (TextView) findViewById(R.id.tv_price);
                periodText = (TextView) findViewById(R.id.tv_period);
                vipTitleText = (TextView) findViewById(R.id.tv_vip_title);
            }
        } else if (source.equals("onLiveClass")) {
        } else if (source.equals("classCareful")) {
        }
        qrCodeImage = (ImageView) findViewById(R.id.iv_qr_code);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply both extras, from and vipServiceDetailsInfo; the details must be
        // present because getMaximize is called on them right away.
        source = getIntent().getStringExtra("from");
        vipServiceDetails = (VipServiceDetailsInfo) getIntent().getSerializableExtra("vipServiceDetailsInfo");
        maximize = vipServiceDetails.getMaximize();
        // setContentView must come before findViews; an unknown source, or a memberCenter source
        // whose maximize is neither 0 nor 1, sets no layout.
        if (source.equals("memberCenter")) {
            if (maximize.equals("0")) {
                setContentView(R.layout.activity_member_center_multi);
            } else if (maximize.equals("1")) {
                setContentView(R.layout.activity_member_center_single);
            }
        } else if (source.equals("onLiveClass")) {
            setContentView(R.layout.activity_member_center_live);
        } else if (source.equals("classCareful")) {
            setContentView(R.layout.activity_member_center_live);
        }
        findViews();
        // bindContent comes after findViews because it writes to the views that findViews looked
        // up.
        bindContent();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops TaskScheduler, which bindContent started with VipStateCheckTask, so the check does
        // not go on after the screen is gone.
        TaskScheduler.stop();
    }

    /**
     * Sends action MY_ORDER_ACTION with the boolean orderState from the application context;
     * handleBuyResult is the only caller, and it always passes true.
     */
    private void sendOrderBroadcast(boolean result) {
        Intent intent = new Intent(
                "MY_ORDER_ACTION");
        intent.putExtra("orderState", result);
        getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void logDebug(String url, Object... params) {

    }

    @Override
    public void logInfo(String url, Object... result) {
        // Handles only VIP_SERVICE_DETAILS_URL; the first entry for the current class becomes
        // latestVipServiceDetails.
        if (url.equals(ApiConstants.VIP_SERVICE_DETAILS_URL)) {
            List<VipServiceDetailsInfo> vsdInfoList = (List<VipServiceDetailsInfo>) result[0];
            // An empty list leaves the screen as it is.
            if (ValueUtils.isEmpty(vsdInfoList)) return;
            for (int i = 0; i < vsdInfoList.size(); i++) {
                if (SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId().equals(vsdInfoList.get(i).getClassGUID())) {
                    latestVipServiceDetails = vsdInfoList.get(i);
                    break;
                }
            }
            // So does a list without an entry for the current class.
            if (latestVipServiceDetails == null) return;
            handleBuyResult();
        }
    }

    @Override
    public void logError(String url, Request request, Exception e, Object... userInfo) {

    }

    /**
     * Compares the details passed in at launch with the refreshed ones. A non-member who is now a
     * member has opened membership, and a member whose bought end day moved later has renewed.
     * Either case shows a toast, broadcasts true and closes the screen; any other result does
     * nothing.
     */
    private void handleBuyResult() {
        String boughtEndDay = vipServiceDetails.getBoughtEndDay();
        String boughtEndDayFutter = latestVipServiceDetails.getBoughtEndDay();
        Logger.debug("Test", "boughtEndDay: " + boughtEndDay + ",boughtEndDayFutter: " + boughtEndDayFutter);
        if (vipServiceDetails.getIsVip().equals("0") &&
                latestVipServiceDetails.getIsVip().equals("1")) {
            ToastUtils.show("您的会员购买成功");
            sendOrderBroadcast(true);
            finish();
        } else if (vipServiceDetails.getIsVip().equals("1")) {
            // The new end day is the first argument; for example a new bought end one month past
            // the old one counts as renewed, and an unchanged one does not.
            if (DateUtils.isAfter(boughtEndDayFutter, boughtEndDay, "yyyy-MM-dd")) {
                ToastUtils.show("您的会员续费成功");
                finish();
                sendOrderBroadcast(true);
            }
        }
    }

    // 刷新VIP服务详情
    final void requestVipService() {
        // Builds the same request as the member center: userIdent from the first role entry of the
        // current type, plus the cloud user, class and school GUIDs. For role types 2 to 4 the
        // matching role list must not be empty.
        RequestParams params = new RequestParams();
        if ("3".equals(SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType())) {
            params.put("userIdent", SessionStore.getUserRoleInfo(MyApplication.getInstance()).getStudent().get(0).getUserIndet());
        } else if ("4".equals(SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType())) {
            params.put("userIdent", SessionStore.getUserRoleInfo(MyApplication.getInstance()).getParent().get(0).getUserIndet());
        } else if ("2".equals(SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType())) {
            params.put("userIdent", SessionStore.getUserRoleInfo(MyApplication.getInstance()).getTeacher().get(0).getUserIndet());
        }
        params.put("cloudUserGUID", SessionStore.getLoginInfo(MyApplication.getInstance()).getCloudUserGUID());
        params.put("classGUID", SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId());
        params.put("schoolGUID", SessionStore.getCurRoleInfo(MyApplication.getInstance()).getSchoolId());
        // The answer comes back through logInfo, which passes a match on to handleBuyResult.
        requester.loadVipServices(this, context, params,
                MemberCenterDetailActivity.this);
    }

}
