/*
 * Shows the member center for the signed-in role: class and school, avatar, role label, and then
 * the class membership state with an open or renew button. onCreate looks up the views and binds
 * the profile data. onResume asks VipServiceModel for the VIP service details every time the
 * screen comes back. logInfo takes that answer, keeps the entry for the current class in
 * vipServiceDetails and sets the tip, the bought range and the button from it. openVipDetail hands
 * that entry to MemberCenterDetailActivity, so logInfo must have found an entry before it runs.
 */
package com.torrevan.joyshowtv.view.activity;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.VipServiceDetailsInfo;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.model.VipServiceModel;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusHandler;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.ValueUtils;
import com.torrevan.library.widget.CircleImageView;

import java.util.List;

import okhttp3.Request;

public class MemberCenterActivity extends BaseActivity implements RequestLogger {

    private TextView vipTipText;
    private Button vipButton;
    private TextView purchasedRangeText;
    private TextView classInfoText;
    private CircleImageView headImage;
    private TextView roleText;
    /**
     * Today as yyyy-MM-dd, set in bindUserInfo during onCreate; logInfo compares it with the
     * service end day, so it must be set before the first response arrives.
     */
    private String currentDate;
    /**
     * Entry of the response whose class GUID matches the current role's class; stays null when
     * none matches, and openVipDetail passes it on to the detail screen.
     */
    VipServiceDetailsInfo vipServiceDetails;
    /**
     * Created in onCreate before the first onResume, which is where requestVipService is first
     * called.
     */
    private VipServiceModel vipRequester;

    private void bindUserInfo() {

        currentDate = DateUtils.getCurrentDate("yyyy-MM-dd");
        // Class name and school name come from the current role held by SessionStore, joined by
        // one space.
        classInfoText.setText(SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassName() + " " + SessionStore.getCurRoleInfo(MyApplication.getInstance()).getSchoolName());
        // Glide loads the login's head image into the circular avatar; the placeholder shows until
        // loading finishes, and DiskCacheStrategy.ALL keeps both the source and the resized image
        // on disk.
        DrawableTypeRequest requestBuilder = Glide.with(this.context)
                .load(SessionStore.getLoginInfo(MyApplication.getInstance()).getHeadImage());
        //用户默认头像
        requestBuilder.placeholder(R.mipmap.default_avatar);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestBuilder.into(headImage);
        // Role type 2 is labelled as teacher, 3 as student and 4 as parent; any other value leaves
        // the label as the layout set it.
        if (SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType().equals("2")) {
            roleText.setText("我是老师");
        } else if (SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType().equals("3")) {
            roleText.setText("我是学生");
        } else if (SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType().equals("4")) {
            roleText.setText("我是家长");
        }
    }

    private void bindListeners() {
        vipButton.setOnClickListener(new VipButtonClickListener(this));
    }

    private void findViews() {
        vipButton = (Button) findViewById(R.id.btn_vip);
        vipTipText = (TextView) findViewById(R.id.tv_vip_tip);
        purchasedRangeText = (TextView) findViewById(R.id.tv_purchased_range);
        classInfoText = (TextView) findViewById(R.id.tv_class_info);
        headImage = (CircleImageView) findViewById(R.id.vc_head_avatar);
        roleText = (TextView) findViewById(R.id.tv_role);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        vipRequester = new VipServiceModel();
        // findViews runs first because setupFocusBorder and bindUserInfo both use the views it
        // looks up.
        findViews();
        // On non-touch devices the button gets a focus border but starts unfocusable. logInfo
        // makes it focusable only when it is shown for opening or renewing.
        if (!DeviceConfig.isTouchMode) {
            setupFocusBorder();
        }
        bindUserInfo();
        bindListeners();

    }

    private void setupFocusBorder() {
        vipButton.setFocusable(false);
        vipButton.setFocusableInTouchMode(false);
        FocusHandler focusHandler = getFocusHandler();
        FocusOptions focusParams = new FocusOptions();
        BorderView.BorderStyleBuilder borderStyle = new BorderView.BorderStyleBuilder();
        borderStyle.setScaleX(-1);
        borderStyle.setScaleY(-1);
        focusParams.setBorder(borderStyle);
        focusHandler.register(vipButton, focusParams, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the detail screen after a purchase fetches the
        // details again and redraws the membership state.
        requestVipService();

    }

    /**
     * Debug callbacks are ignored; nothing on this screen depends on them.
     */
    @Override
    public void logDebug(String url, Object... params) {

    }

    /**
     * Handles only VIP_SERVICE_DETAILS_URL, where result[0] holds the list of per-class details;
     * answers for other URLs are ignored.
     */
    @Override
    public void logInfo(String url, Object... result) {
        if (url.equals(ApiConstants.VIP_SERVICE_DETAILS_URL)) {
            List<VipServiceDetailsInfo> vsdInfoList = (List<VipServiceDetailsInfo>) result[0];
            if (!ValueUtils.isEmpty(vsdInfoList)) {
                    // The first entry whose class GUID equals the current role's class id wins;
                    // the break skips any later duplicates.
                    for (int i = 0; i < vsdInfoList.size(); i++) {
                        if (SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId().equals(vsdInfoList.get(i).getClassGUID())) {
                            vipServiceDetails = vsdInfoList.get(i);
                            break;
                        }
                    }
                // Without an entry for this class it has no online payment, as for an empty list.
                if (vipServiceDetails == null) {
                    vipTipText.setVisibility(View.VISIBLE);
                    vipTipText.setText("本班暂未开通线上缴费功能，请联系班主任开通会员");
                    return;
                }
                // An end day equal to today hides the button and shows the contact message; no
                // return follows, so the IsVip checks below still run and can set these views
                // again.
                if (currentDate.equals(vipServiceDetails.getServiceEndDay())) {
                    vipButton.setVisibility(View.GONE);
                    vipTipText.setVisibility(View.VISIBLE);
                    purchasedRangeText.setVisibility(View.GONE);
                    vipTipText.setText("会员服务已截止，烦请联系客服人员开通：400-000-0000");
                }
                // IsVip 0 means not yet a member: the button offers to open membership and the
                // bought range is hidden.
                if (vipServiceDetails.getIsVip().equals("0")) {
                    vipTipText.setVisibility(View.VISIBLE);
                    purchasedRangeText.setVisibility(View.GONE);
                    vipButton.setVisibility(View.VISIBLE);
                    vipTipText.setText("会员服务暂未开通，开通班级会员尊享特权");
                    vipButton.setText("开通班级会员服务");
                    if (!DeviceConfig.isTouchMode) {
                        vipButton.setFocusable(true);
                        vipButton.setFocusableInTouchMode(true);
                    }
                } else if (vipServiceDetails.getIsVip().equals("1")) {
                    // IsVip 1 with a bought end on or after the service end leaves nothing to buy,
                    // so only the bought range shows; for example a bought end equal to the
                    // service end counts as all bought.
                    if (DateUtils.isNotBefore(vipServiceDetails.getBoughtEndDay(), vipServiceDetails.getServiceEndDay(), "yyyy-MM-dd")) {
                        vipButton.setVisibility(View.GONE);
                        vipTipText.setVisibility(View.GONE);
                        purchasedRangeText.setVisibility(View.VISIBLE);
                        purchasedRangeText.setText("您已购买了所有时段（" +
                                vipServiceDetails.getBoughtStartDay() + "至" + vipServiceDetails.getBoughtEndDay() + "），无需购买啦");
                    } else {
                        // Otherwise part of the service period is still unbought, so the button
                        // offers renewal and the range text shows the bought start and end days.
                        vipButton.setVisibility(View.VISIBLE);
                        vipTipText.setVisibility(View.VISIBLE);
                        purchasedRangeText.setVisibility(View.VISIBLE);
                        vipButton.setText("续费班级会员服务");
                        vipTipText.setText("会员服务开通时间：");
                        if (!DeviceConfig.isTouchMode) {
                            vipButton.setFocusable(true);
                            vipButton.setFocusableInTouchMode(true);
                        }
                        purchasedRangeText.setText(vipServiceDetails.getBoughtStartDay() + "至" + vipServiceDetails.getBoughtEndDay());
                    }
                }

            }  else {
                // An empty list means online payment is not set up for the class; the tip says so,
                // and the button and the range stay hidden.
                purchasedRangeText.setVisibility(View.GONE);
                vipTipText.setVisibility(View.VISIBLE);
                vipButton.setVisibility(View.GONE);
                vipTipText.setText("本班暂未开通线上缴费功能，请联系班主任开通会员");

            }
        }
    }


    /**
     * Request failures are ignored, so the views keep whatever the layout or an earlier response
     * set.
     */
    @Override
    public void logError(String url, Request request, Exception e, Object... userInfo) {

    }

    /**
     * Sends the chosen entry as a serializable extra under vipServiceDetailsInfo and sets from to
     * memberCenter; MemberCenterDetailActivity reads both in onCreate to pick its layout.
     * vipServiceDetails must be non-null here, since getMaximize is called on it.
     */
    final void openVipDetail() {
        Intent intent = new Intent();
        intent.setClass(context, MemberCenterDetailActivity.class);
        Logger.debug("Test", "curVipServiceDetailsInfo.getMaximize()==" + vipServiceDetails.getMaximize());
        Bundle bundle = new Bundle();
        bundle.putSerializable("vipServiceDetailsInfo", vipServiceDetails);
        Logger.debug("Test", "vipServiceDetailsInfo===" + vipServiceDetails.toString());
        intent.putExtras(bundle);
        intent.putExtra("from", "memberCenter");
        startActivity(intent);
    }

    // 刷新VIP服务详情
    private void requestVipService() {
        // userIdent is taken from the first entry of the role list for the current role type (3
        // student, 4 parent, 2 teacher), so that list must not be empty; any other role type sends
        // no userIdent.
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
        // This activity is passed as both the first and the last argument; logInfo is its
        // RequestLogger callback for the answer.
        vipRequester.loadVipServices(this, context, params,
                MemberCenterActivity.this);
    }

}
