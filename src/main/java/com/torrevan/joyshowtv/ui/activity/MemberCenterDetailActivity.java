/*
 * Shows a QR code for an order page and watches for the payment to finish. When opened from the
 * member center, it also shows prices and the span that can be bought. onCreate reads the "from"
 * extra and the serialized VipServiceDetailsInfo, picks a layout, then calls bindViews and
 * loadQrCode. loadQrCode fills the prices, builds the order URL, draws the QR bitmap and hands
 * requestVipInfo to TaskScheduler. Each reply reaches logInfo, which keeps the current class entry
 * in latestVipInfo. handleOrderResult then compares it with the launch snapshot to detect a
 * purchase or renewal, shows a toast, broadcasts the result and finishes.
 */
package com.torrevan.joyshowtv.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.model.VipServiceModel;
import com.torrevan.joyshowtv.bean.VipServiceDetailsInfo;
import com.torrevan.joyshowtv.engine.QrCodeUtil;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.util.Logger;
import com.torrevan.library.common.TaskScheduler;
import com.torrevan.library.util.ToastUtils;
import com.torrevan.library.util.ValueUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

public class MemberCenterDetailActivity extends BaseActivity implements RequestLogger {
    private TextView priceText, monthText, classText;
    private TextView price1Text, price3Text, price6Text, price12Text;
    private TextView month1Text, month3Text, month6Text, month12Text;
    private VipServiceDetailsInfo vipServiceInfo;
    private ImageView qrCodeImage;
    private VipServiceModel requester;
    /**
     * startDay, orderEndDay and orderDays are written by calcOrderRange and then read by
     * setPriceText and setMonthsText. Those two must run after it.
     */
    private String maximizeFlag, qrUrl, curDate, monthsText, priceValue, orderEndDay, serviceEndDay, startDay;
    /**
     * orderDays drives the price band. totalDays only decides in calcOrderRange whether the offer
     * gets capped.
     */
    private long orderDays, totalDays;
    private VipServiceDetailsInfo latestVipInfo;//最新的VipServiceDetailsInfo
    /**
     * onCreate overwrites this with the "from" extra. The code handles "memberCenter",
     * "onLiveClass" and "classCareful".
     */
    private String fromSource = "";//标记从哪打开的

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must pass both "from" and "vipServiceDetailsInfo", as
        // MemberCenterActivity.openDetail does. Both are dereferenced right away.
        fromSource = getIntent().getStringExtra("from");
        vipServiceInfo = (VipServiceDetailsInfo) getIntent().getSerializableExtra("vipServiceDetailsInfo");
        // "0" selects the per-month price table and "1" the single computed offer. bindViews and
        // loadQrCode branch on the same value.
        maximizeFlag = vipServiceInfo.getMaximize();
        if (fromSource.equals("memberCenter")) {
            if (maximizeFlag.equals("0")) {//非最大化布局
                setContentView(R.layout.activity_member_center_detail_not_max);
            } else if (maximizeFlag.equals("1")) {//最大化布局
                setContentView(R.layout.activity_member_center_detail_max);
            }
        } else if (fromSource.equals("onLiveClass")) {
            // "onLiveClass" and "classCareful" share the cloud course order layout.
            setContentView(R.layout.activity_order_cloud_course);
        } else if (fromSource.equals("classCareful")) {
            setContentView(R.layout.activity_order_cloud_course);
        }
        // bindViews must come before loadQrCode, because loadQrCode writes to the views it finds.
        bindViews();
        loadQrCode();
        initPlaceholder();
    }

    private void requestVipInfo() {
        RequestParams params = new RequestParams();
        if ("3".equals(SessionStore.getCurRoleInfo(context).getRoleType())) {
            params.put("userIdent", SessionStore.getUserRoleInfo(context).getStudent().get(0).getUserIndet());
        } else if ("4".equals(SessionStore.getCurRoleInfo(context).getRoleType())) {
            params.put("userIdent", SessionStore.getUserRoleInfo(context).getParent().get(0).getUserIndet());
        } else if ("2".equals(SessionStore.getCurRoleInfo(context).getRoleType())) {
            params.put("userIdent", SessionStore.getUserRoleInfo(context).getTeacher().get(0).getUserIndet());
        }
        params.put("cloudUserGUID", SessionStore.getLoginInfo(context).getCloudUserGUID());
        params.put("classGUID", SessionStore.getCurRoleInfo(context).getClassId());
        params.put("schoolGUID", SessionStore.getCurRoleInfo(context).getSchoolId());
        // requester is created in loadQrCode just before this method is scheduled, so it is set
        // whenever this runs. Replies arrive in logInfo.
        requester.loadVipServices(this, context, params, this);
    }

    private void bindViews() {
        if (fromSource.equals("memberCenter")) {
            if (maximizeFlag.equals("0")) {//非最大化布局
                price1Text = (TextView) findViewById(R.id.tvPrice1);
                price3Text = (TextView) findViewById(R.id.tvPrice3);
                price6Text = (TextView) findViewById(R.id.tvPrice6);
                price12Text = (TextView) findViewById(R.id.tvPrice12);
                month1Text = (TextView) findViewById(R.id.tvMonth1);
                month3Text = (TextView) findViewById(R.id.tvMonth3);
                month6Text = (TextView) findViewById(R.id.tvMonth6);
                month12Text = (TextView) findViewById(R.id.tvMonth12);
                classText = (TextView) findViewById(R.id.tvClass);
            } else if (maximizeFlag.equals("1")) {//最大化布局
                priceText = (TextView) findViewById(R.id.tvPrice);
                monthText = (TextView) findViewById(R.id.tvMonth);
                classText = (TextView) findViewById(R.id.tvClass);
            }
        } else if (fromSource.equals("onLiveClass")) {
        } else if (fromSource.equals("classCareful")) {

        }
        // This lookup happens for every source, so each of the layouts used is expected to contain
        // ivQRCode.
        qrCodeImage = (ImageView) findViewById(R.id.ivQRCode);
    }

    private void loadQrCode() {
        // curDate must be set here, before calcOrderRange reads it to choose the start day.
        curDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        Logger.log("Test", "mCurDate===" + curDate);
        if (fromSource.equals("memberCenter")) {
            if (maximizeFlag.equals("0")) {//非最大化布局
                price1Text.setText(vipServiceInfo.getPrice1mon());
                price3Text.setText(vipServiceInfo.getPrice3mon());
                price6Text.setText(vipServiceInfo.getPrice6mon());
                price12Text.setText(vipServiceInfo.getPrice12mon());
            } else if (maximizeFlag.equals("1")) {//最大化布局
                // The order matters: calcOrderRange computes the range fields that setPriceText
                // and setMonthsText then read.
                calcOrderRange();
                setPriceText();
                setMonthsText();
            }
            if (vipServiceInfo.getIsVip().equals("0")) {
                classText.setText("开通" + SessionStore.getCurRoleInfo(context).getClassName() + "会员服务");
            } else if (vipServiceInfo.getIsVip().equals("1")) {
                classText.setText("续费" + SessionStore.getCurRoleInfo(context).getClassName() + "会员服务");
            }
            // The member order URL carries the class id, cloud user GUID, role type code (as
            // userIdent) and class name. The scanned page uses these to identify the order.
            qrUrl = ApiConstants.MEMBER_ORDER_PAGE_URL + "?classGUID=" + SessionStore.getCurRoleInfo(context).getClassId() +
                    "&cloudUserGUID=" + SessionStore.getLoginInfo(context).getCloudUserGUID() +
                    "&userIdent=" + SessionStore.getCurRoleInfo(context).getRoleType() +
                    "&className=" + SessionStore.getCurRoleInfo(context).getClassName();
        } else if (fromSource.equals("onLiveClass")) {
            qrUrl = ApiConstants.CLOUD_COURSE_ORDER_PAGE_URL + "?serviceAID=" + "serviceAID" +
                    "&goodsSource=" + "goodsSource" +
                    "&cloudUserGUID=" + SessionStore.getLoginInfo(context).getCloudUserGUID() +
                    "&classGUID=" + SessionStore.getCurRoleInfo(context).getClassId() +
                    "&userIdent=" + SessionStore.getCurRoleInfo(context).getRoleType();

        } else if (fromSource.equals("classCareful")) {
            qrUrl = ApiConstants.CLASS_CAREFUL_ORDER_PAGE_URL + "?serviceAID=" + "serviceAID" +
                    "&goodsSource=" + "goodsSource" +
                    "&cloudUserGUID=" + SessionStore.getLoginInfo(context).getCloudUserGUID() +
                    "&classGUID=" + SessionStore.getCurRoleInfo(context).getClassId() +
                    "&userIdent=" + SessionStore.getCurRoleInfo(context).getRoleType() +
                    "&teacherGUID=" + "teacherGUID" + "authorName" + "authorName";

        }

        Logger.log("Test", "content==" + qrUrl);
        // The bitmap is square, with both sides taken from the px600 dimension.
        Bitmap qrBitmap = QrCodeUtil.createQrCode(qrUrl,
                getResources().getDimensionPixelSize(R.dimen.px600),
                getResources().getDimensionPixelSize(R.dimen.px600));
        // Polling for the order result starts only when the QR bitmap was created. Otherwise the
        // user is asked to go back.
        if (qrBitmap != null) {
            qrCodeImage.setImageBitmap(qrBitmap);
            requester = new VipServiceModel();
            TaskScheduler.start(new Runnable() {
                @Override
                public void run() {
                    requestVipInfo();
                }
            });
        } else {
            ToastUtils.show(context, "二维码生成失败，请返回重试");
        }
    }

    private void initPlaceholder() {
    }

    /*
     * 用作最大化布局时设置购买的月数
     */
    private void setMonthsText() {
        // Recomputes the day count from startDay and orderEndDay, which gives the same value as
        // orderDays. For example, 45 days falls in 31–90 and shows "3个月". Zero or negative days
        // fall through to "12个月".
        long days = DateUtils.daysBetween(startDay, orderEndDay, "yyyy-MM-dd");
        if (days >= 1 && days <= 30) {
            monthsText = "一个月";
        } else if (days >= 31 && days <= 90) {
            monthsText = "3个月";
        } else if (days >= 91 && days <= 180) {
            monthsText = "6个月";
        } else {
            monthsText = "12个月";
        }
        monthText.setText(monthsText);
    }


    /*
     * 计算可购买的起止日期及天数
     */
    private void calcOrderRange() {
        // For a non-member, the range starts at the later of today and the service start. For a
        // member, it starts at the bought end day. Either range runs to the service end, or to a
        // capped date if more than 360 days remain.
        if (!ValueUtils.isEmpty(vipServiceInfo)) {//非空
            String serviceStartDay = vipServiceInfo.getServiceStartDay();
            serviceEndDay = vipServiceInfo.getServiceEndDay();
            String boughtEndDay = vipServiceInfo.getBoughtEndDay();
            if (vipServiceInfo.getIsVip().equals("0")) {//非会员
                // isNotBefore(curDate, serviceStartDay) is true once the service has begun, so
                // buying starts today rather than on a past start date.
                if (DateUtils.isNotBefore(curDate, serviceStartDay, "yyyy-MM-dd")) {//服务开始日期落后于当前日期，取当前日期为起始日期
                    startDay = curDate;
                } else {//超前，取服务开始日期为起始日期
                    startDay = serviceStartDay;
                }
                // totalDays only decides whether the offer is capped, and orderDays is then
                // measured to the chosen orderEndDay.
                totalDays = DateUtils.daysBetween(startDay, serviceEndDay, "yyyy-MM-dd");
                Logger.log("Test", "osdCutSed===" + totalDays);
                if (totalDays > 360) {//大于一年
                    // When more than 360 days remain, orderEndDay is derived from startDay through
                    // DateUtils.minusDays with -360, and orderDays is measured to that date.
                    orderEndDay = DateUtils.minusDays(startDay, -360, "yyyy-MM-dd");
                    Logger.log("Test", "orderEndDay===" + orderEndDay);
                    orderDays = DateUtils.daysBetween(startDay, orderEndDay, "yyyy-MM-dd");
                } else {
                    orderEndDay = serviceEndDay;
                    orderDays = DateUtils.daysBetween(startDay, orderEndDay, "yyyy-MM-dd");
                    Logger.log("Test", "osdCutOed==1111=" + orderDays);
                    if (orderDays >= 181 && orderDays <= 360) {

                    } else if (orderDays >= 91 && orderDays <= 180) {

                    } else if (orderDays >= 31 && orderDays <= 90) {

                    } else if (orderDays >= 1 && orderDays <= 30) {

                    }
                }

            } else {//会员
                // A member can only buy days after the range already bought, so the new range
                // begins at boughtEndDay.
                startDay = boughtEndDay;
                Logger.log("Test", "orderStartDay===" + startDay);
                totalDays = DateUtils.daysBetween(startDay, serviceEndDay, "yyyy-MM-dd");
                Logger.log("Test", "osdCutSed==1111=" + totalDays);
                if (totalDays > 360) {//超过一年，只取到当前日期的下一年
                    // Here the cap is derived from curDate, not from startDay. orderDays therefore
                    // runs from the bought end day to the date derived from today.
                    orderEndDay = DateUtils.minusDays(curDate, -360, "yyyy-MM-dd");
                    orderDays = DateUtils.daysBetween(startDay, orderEndDay, "yyyy-MM-dd");
                    Logger.log("Test", "osdCutOed==" + orderDays);
                } else {
                    orderEndDay = serviceEndDay;
                    orderDays = DateUtils.daysBetween(startDay, orderEndDay, "yyyy-MM-dd");
                    Logger.log("Test", "osdCutOed=111=" + orderDays);
                    if (orderDays >= 181 && orderDays <= 360) {

                    } else if (orderDays >= 91 && orderDays <= 180) {

                    } else if (orderDays >= 31 && orderDays <= 90) {

                    } else if (orderDays >= 1 && orderDays <= 30) {

                    }
                }
            }
        }
    }

    /*
     * 用作最大化布局时设置价格
     */
    private void setPriceText() {
        Logger.log("Test", "osdCutOed==2222=" + orderDays);
        // Same day bands as setMonthsText, except that 181 and above is twelve months. orderDays
        // below 1 (no days left to buy) leaves priceValue null and the price empty.
        if (orderDays >= 1 && orderDays <= 30) {
            priceValue = vipServiceInfo.getPrice1mon() + "元";
        } else if (orderDays >= 31 && orderDays <= 90) {
            priceValue = vipServiceInfo.getPrice3mon() + "元";
        } else if (orderDays >= 91 && orderDays <= 180) {
            priceValue = vipServiceInfo.getPrice6mon() + "元";
        } else if (orderDays >= 181) {
            priceValue = vipServiceInfo.getPrice12mon() + "元";
        }
        if (priceValue != null) {
            // Drops the last character, the "元" appended above. For example, "99元" shows as "99".
            priceText.setText(priceValue.substring(0, priceValue.length() - 1));
        }
    }

    /**
     * 请求结果回调
     */
    @Override
    public void logInfo(String tag, Object... objects) {
        // Same filter as in MemberCenterActivity: only VIP detail replies are handled, and
        // objects[0] must be the list.
        if (tag.equals(ApiConstants.GET_VIP_SERVICE_DETAILS)) {
            List<VipServiceDetailsInfo> list = (List<VipServiceDetailsInfo>) objects[0];
            if (!ValueUtils.isEmpty(list)) {//非空
                for (int i = 0; i < list.size(); i++) {//若是列表不为空再解析
                    if (SessionStore.getCurRoleInfo(context).getClassId().equals(list.get(i).getClassGUID())) {
                        latestVipInfo = list.get(i);
                        break;
                    }
                }
                // A reply without this class's entry tells nothing about the order.
                if (latestVipInfo == null) return;
                // Only reached once a matching entry exists, so handleOrderResult can read
                // latestVipInfo without a null check.
                handleOrderResult();
            }

        }
    }

    @Override
    public void logDebug(String tag, Object... objects) {

    }

    @Override
    public void logError(String tag, Request request, Exception e, Object... objects) {

    }

    /**
     * vipServiceInfo is the snapshot passed in at launch and is never replaced, so each poll
     * compares against the state from before payment. A non-member turning into a member counts as
     * a purchase. For a member, a bought end day that moved later counts as a renewal, for example
     * one that moved a month ahead.
     */
    private void handleOrderResult() {
        //比较
        String boughtEndDay = vipServiceInfo.getBoughtEndDay();
        String boughtEndDayFutter = latestVipInfo.getBoughtEndDay();
        Logger.log("Test", "boughtEndDay: " + boughtEndDay + ",boughtEndDayFutter: " + boughtEndDayFutter);
        if (vipServiceInfo.getIsVip().equals("0") && latestVipInfo.getIsVip().equals("1")){//非会员变成会员，说明会员购买成功。
            ToastUtils.show(context, "您的会员购买成功");
            // Both success paths broadcast true; this method is never called with false.
            sendOrderBroadcast(true);
            finish();
        }else if (vipServiceInfo.getIsVip().equals("1") && DateUtils.isAfter(boughtEndDayFutter, boughtEndDay, "yyyy-MM-dd")){
            //支付前后boughtEndDay发生变化，可做成功判断
            ToastUtils.show(context, "您的会员续费成功");
            finish();
            sendOrderBroadcast(true);
        }
    }

    /**
     * 发送广播
     */
    private void sendOrderBroadcast(boolean isOrderSuccess) {
        // Any receiver registered for the "MY_ORDER_ACTION" action gets the boolean "orderState"
        // extra.
        Intent intent = new Intent("MY_ORDER_ACTION");
        intent.putExtra("orderState", isOrderSuccess);
        getApplicationContext().sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeated requestVipInfo so it cannot run after the screen is destroyed.
        TaskScheduler.stop();
    }
}
