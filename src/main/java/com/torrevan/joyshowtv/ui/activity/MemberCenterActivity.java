/*
 * Shows the signed-in user's class membership status and leads to the purchase screen. onCreate
 * finds the views, fills the profile line, head image and role label from SessionStore, and sets
 * the button handler. Each onResume asks VipServiceModel for VIP service details, with this
 * activity as the RequestLogger. The reply arrives in logInfo, which stores the entry for the
 * current class in vipServiceInfo and sets the button, description and time views to match. The
 * click handler reads the same vipServiceInfo to decide between opening MemberCenterDetailActivity
 * and showing a toast.
 */
package com.torrevan.joyshowtv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.model.VipServiceModel;
import com.torrevan.joyshowtv.bean.VipServiceDetailsInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.ToastUtils;
import com.torrevan.library.util.ValueUtils;
import com.torrevan.library.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

public class MemberCenterActivity extends BaseActivity implements RequestLogger {
    private VipServiceModel presenter;
    private CircleImageView headImage;
    private Button vipButton;
    private TextView descText, schoolText, roleText, timeText;
    /**
     * Only logInfo sets this, and only when a reply holds an entry for the current class. Until
     * then it is null, and the button shows the "no online payment" toast.
     */
    private VipServiceDetailsInfo vipServiceInfo;
    /**
     * Set once in onCreate as "yyyy-MM-dd" text. logInfo compares it as a string with
     * getServiceEndDay, so both must use that exact format.
     */
    private String curDate;//获取当前时间

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        presenter = new VipServiceModel();
        bindViews();
        bindUserInfo();
        setButtonListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request repeats on every resume, so returning from the detail screen after paying
        // shows the new status.
        requestVipDetails();
    }

    private void bindViews() {
        vipButton = (Button) findViewById(R.id.btnVip);
        descText = (TextView) findViewById(R.id.tvDesc);
        timeText = (TextView) findViewById(R.id.tvTime);
        schoolText = (TextView) findViewById(R.id.tvSchool);
        headImage = (CircleImageView) findViewById(R.id.ivHead);
        roleText = (TextView) findViewById(R.id.tvRole);

        getFocusHandler().register(vipButton, new FocusOptions().setBorder(
                new BorderView.BorderStyleBuilder().setScaleX(-1.0f).setScaleY(-1.0f)), false);
    }

    private void bindUserInfo() {
        // Kept as the date pattern "yyyy-MM-dd", so a plain string equality in logInfo can detect
        // the service end day.
        curDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        schoolText.setText(SessionStore.getCurRoleInfo(context).getClassName() + " " +
                SessionStore.getCurRoleInfo(context).getSchoolName());
        Glide.with(context).load(SessionStore.getLoginInfo(context).getHeadImage())
                .placeholder(R.mipmap.icon_default_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(headImage);
        // Role type codes "2", "3" and "4" get the teacher, student and parent labels. Any other
        // code leaves roleText as the layout set it.
        if (SessionStore.getCurRoleInfo(context).getRoleType().equals("2")) {
            roleText.setText("我是老师");
        } else if (SessionStore.getCurRoleInfo(context).getRoleType().equals("3")) {
            roleText.setText("我是学生");
        } else if (SessionStore.getCurRoleInfo(context).getRoleType().equals("4")) {
            roleText.setText("我是家长");
        }
    }

    private void setButtonListener() {
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ValueUtils.isEmpty(vipServiceInfo)) {//非空
                    // With no bought end day there is no bought range to compare, so the purchase
                    // screen opens at once.
                    if (TextUtils.isEmpty(vipServiceInfo.getBoughtEndDay())) {//为空日期
                        openDetail();
                    } else {//不为空日期
                        // If the bought range already reaches the service end day, for example
                        // both are the same date, isNotBefore is true and nothing is left to buy.
                        if (DateUtils.isNotBefore(vipServiceInfo.getBoughtEndDay(),
                                vipServiceInfo.getServiceEndDay(), "yyyy-MM-dd")) {
                            ToastUtils.show(context, "您已购买的日期已经超过服务截止日期了，不用再购买啦");
                        } else {
                            openDetail();

                        }
                    }
                } else {
                    ToastUtils.show(context, "本班暂未开通线上缴费功能，请联系班主任开通会员");
                }
            }
        });
    }

    private void requestVipDetails() {
        RequestParams params = new RequestParams();
        // userIdent comes from the first entry of the list for the current role. This requires
        // that list to be non-empty, and roles other than 2, 3 and 4 send no userIdent.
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
        // The result comes back through logInfo under the GET_VIP_SERVICE_DETAILS tag.
        presenter.loadVipServices(MemberCenterActivity.this, context, params, this);
    }

    @Override
    public void logInfo(String tag, Object... objects) {
        if (tag.equals(ApiConstants.GET_VIP_SERVICE_DETAILS)) {
            // For this tag, objects[0] must hold the parsed list of VipServiceDetailsInfo.
            List<VipServiceDetailsInfo> list = (List<VipServiceDetailsInfo>) objects[0];
            if (!ValueUtils.isEmpty(list)) {//非空
                for (int i = 0; i < list.size(); i++) {//若是列表不为空再解析
                    // The first entry whose classGUID equals the current class id wins, and the
                    // rest are ignored.
                    if (SessionStore.getCurRoleInfo(context).getClassId().equals(list.get(i).getClassGUID())) {
                        vipServiceInfo = list.get(i);
                        break;
                    }
                }
                // Without an entry for this class it has no online payment, as for an empty list.
                if (vipServiceInfo == null) {
                    timeText.setVisibility(View.GONE);
                    descText.setText("本班暂未开通线上缴费功能，请联系班主任开通会员");
                    return;
                }
                // This only fires on the exact end date. The isVip branches below still run
                // afterwards and may show the button again and replace this text.
                if (curDate.equals(vipServiceInfo.getServiceEndDay())) {
                    vipButton.setVisibility(View.GONE);
                    descText.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.GONE);
                    descText.setText("会员服务已截止，烦请联系客服人员开通：400-000-0000");
                }
                if (vipServiceInfo.getIsVip().equals("0")) {//不是会员
                    descText.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.GONE);
                    vipButton.setVisibility(View.VISIBLE);
                    descText.setText("会员服务暂未开通，开通班级会员尊享特权");
                    vipButton.setText("开通班级会员服务");
                    vipButton.setFocusable(true);
                } else if (vipServiceInfo.getIsVip().equals("1")) {//是会员
                    // Same test as the click handler. A range that reaches the service end hides
                    // the button. Otherwise the renew button and the bought range are shown.
                    if (DateUtils.isNotBefore(vipServiceInfo.getBoughtEndDay(), vipServiceInfo.getServiceEndDay(), "yyyy-MM-dd")) {
                        vipButton.setVisibility(View.GONE);
                        descText.setVisibility(View.GONE);
                        timeText.setVisibility(View.VISIBLE);
                        timeText.setText("您已购买了所有时段（" + vipServiceInfo.getBoughtStartDay() + "至" + vipServiceInfo.getBoughtEndDay() + "），无需购买啦");
                    } else {
                        vipButton.setVisibility(View.VISIBLE);
                        descText.setVisibility(View.VISIBLE);
                        timeText.setVisibility(View.VISIBLE);
                        vipButton.setText("续费班级会员服务");//有剩余，可以续费
                        descText.setText("会员服务开通时间：");//有剩余，可以续费
                        vipButton.setFocusable(true);
                        timeText.setText(vipServiceInfo.getBoughtStartDay() + "至" + vipServiceInfo.getBoughtEndDay());//有剩余，可以续费
                    }

                }
            } else {//空
                // Reached for a null or empty list. The button is hidden, so a click cannot reach
                // the toast path.
                timeText.setVisibility(View.GONE);
                descText.setVisibility(View.VISIBLE);
                vipButton.setVisibility(View.GONE);
                descText.setText("本班暂未开通线上缴费功能，请联系班主任开通会员");

            }
        }
    }

    /**
     * Debug and error callbacks do nothing, so a failed request leaves the views and
     * vipServiceInfo as they were.
     */
    @Override
    public void logDebug(String tag, Object... objects) {

    }

    @Override
    public void logError(String tag, Request request, Exception e, Object... objects) {

    }

    /**
     * Needs a non-null vipServiceInfo; the click handler checks for this.
     * MemberCenterDetailActivity reads the "vipServiceDetailsInfo" and "from" extras in its
     * onCreate to choose a layout, so these keys must match there.
     */
    private void openDetail() {
        Intent intent = new Intent();
        intent.setClass(context, MemberCenterDetailActivity.class);
        Logger.log("Test", "curVipServiceDetailsInfo.getMaximize()==" + vipServiceInfo.getMaximize());
        Bundle bundle = new Bundle();
        bundle.putSerializable("vipServiceDetailsInfo", vipServiceInfo);
        Logger.log("Test", "vipServiceDetailsInfo===" + vipServiceInfo.toString());
        intent.putExtras(bundle);
        intent.putExtra("from", "memberCenter");
        startActivity(intent);
    }

}
