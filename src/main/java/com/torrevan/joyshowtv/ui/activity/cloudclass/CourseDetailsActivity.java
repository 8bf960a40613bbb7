/*
 * Shows one cloud course on a TV screen: its details, teacher, lesson videos with an embedded
 * player, and buttons for full screen, favourite and purchase. Using the serviceAID, courseType
 * and teacherGUID intent extras, loadData starts four independent requests through
 * CourseDetailsModel. Every result comes back through the RequestLogger callbacks logInfo,
 * logDebug and logError, which branch on the request identifier. Because responses may arrive in
 * any order, the purchase-status map is kept in detailMap and applied again once the goods detail
 * has filled price and dates. Video addresses come from VideoUrlModel under the "url" identifier,
 * where playUrl sets a preview limit for unpurchased courses. Full screen moves the same video
 * view into a second container and forwards keys to it.
 */
package com.torrevan.joyshowtv.ui.activity.cloudclass;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.leanback.widget.HorizontalGridView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.adapter2.CourseFineTalkAdapter;
import com.torrevan.joyshowtv.adapter2.TeacherIntroAdapter;
import com.torrevan.joyshowtv.adapter2.VideoListAdapter;
import com.torrevan.joyshowtv.bean.cloudclass.CourseFineTalkBeanOutLineBean;
import com.torrevan.joyshowtv.bean.cloudclass.FineTalkDetailsBean;
import com.torrevan.joyshowtv.bean.cloudclass.OnlineCourseDetailsBean;
import com.torrevan.joyshowtv.bean.cloudclass.OnlineCourseOutLineBean;
import com.torrevan.joyshowtv.bean.cloudclass.TeacherIntroductionInfo;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.cloudclass.api.CourseDetailsModel;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;
import com.torrevan.joyshowtv.ui.fragment.introduction.MoreIntroductionFragment;
import com.torrevan.joyshowtv.ui.view.TVVideoView;
import com.torrevan.joyshowtv.video.VideoUrlModel;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.StringUtils;
import com.torrevan.library.util.ToastUtils;
import com.torrevan.library.util.PriceFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * The activity is both the click listener for its four buttons and the RequestLogger for every
 * request it starts, so all network results reach logInfo, logDebug or logError on this instance.
 */
public class CourseDetailsActivity extends BaseActivity implements View.OnClickListener, RequestLogger {

    /**
     * Filled only from the teacher-info response; both order methods refuse to open the order
     * screen while it is empty.
     */
    private String cloudUserName;

    private RelativeLayout detailContainer;
    private LinearLayout topLayout;
    private RelativeLayout videoContainer;
    private TVVideoView videoView;
    private TextView courseCountText;
    private TextView courseTitleText;
    private TextView boughtCountText;
    private SimpleRatingBar ratingBar;
    private TextView evaluateText;
    private TextView teacherNameText;
    private TextView priceText;
    private TextView introduceText;
    private Button introduceMoreButton;
    private TextView limitsText;
    private LinearLayout buttonLayout;
    private TextView fullButton;
    private TextView collectButton;
    private TextView buyButton;
    private TextView emptyText;
    private HorizontalGridView videoListView;
    private TextView relativeTitleText;
    private HorizontalGridView relativeListView;
    private RelativeLayout fullContainer;

    private String serviceAid;
    /**
     * Set with String.valueOf from the purchase-status map, so a missing key gives the text "null"
     * rather than a null reference; a real null means the status has not arrived yet or was
     * cleared by onNewIntent.
     */
    private String purchased;
    private String collected;
    private String collectAid;
    private String courseType;
    /**
     * Snapshot of the limits text that applyPurchaseState chose, restored when an online item in
     * its offline window is played after a live or not-started message has replaced it.
     */
    private CharSequence limitsDefaultText;
    /**
     * Raw goods-detail bean, handed as is to the introduction fragment; its class depends on
     * courseType.
     */
    private Object courseData;
    private String goodsTitle;
    private String episodes;
    private String maximize;
    private String price;
    private String courseImage;
    private String courseName;
    private String subjectName;
    private String serviceDuration;
    private String serviceStartDay;
    private String serviceEndDay;
    private String serviceDetails;
    private String schoolGuid;
    private String teacherGuid;
    private String classGuid;
    private String boughtStartDay;
    private String boughtEndDay;
    private boolean isFullScreen;
    /**
     * Set only by bindDetails for non-"2" courses and read by handleOutlineResponse for the
     * empty-list message; if the outline response is handled first, it still holds its previous
     * value, false on first load.
     */
    private boolean isPreSale;
    private CourseDetailsModel requestManager = new CourseDetailsModel();
    /**
     * Last purchase-status map, kept so that a goods-detail response handled after it can run
     * applyPurchaseState again with price and service dates filled in.
     */
    private Map<String, Object> detailMap;
    private TeacherIntroductionInfo teacherInfo;
    /**
     * Play addresses it resolves are delivered back to this activity under the "url" identifier.
     */
    private VideoUrlModel videoUrlLoader = new VideoUrlModel(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        // Views must exist before initFocus registers them, and the intent extras must be read
        // before loadData, because every request reads serviceAid, courseType or teacherGuid.
        initViews();
        initFocus();
        handleIntent();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info(className, "onNewIntent");
        // Reuses this instance for another course: the extras are overwritten, then every request
        // runs again for the new course.
        readIntentExtras(intent);
        // The previous course's purchase and favourite state must not stand for the new course.
        purchased = collected = collectAid = null;
        // Cleared so that a goods-detail response for the new course does not reapply the previous
        // course's purchase map.
        detailMap = null;
        loadData();
        // Stops the old course's video; the new outline response starts the default item of the
        // new course.
        if (videoView != null) {
            videoView.onStop();
        }
    }

    private void handleIntent() {
        readIntentExtras(getIntent());
    }

    /**
     * courseType must be present, because several methods call courseType.equals directly; a
     * missing extra leaves the field null.
     */
    private void readIntentExtras(Intent intent) {
        //获取外界传过来的
        serviceAid = intent.getStringExtra("serviceAID");
        courseType = intent.getStringExtra("courseType");
        teacherGuid = intent.getStringExtra("teacherGUID");
    }

    private void initViews() {
        detailContainer = findViewById(R.id.rl_detail);
        topLayout = findViewById(R.id.ll_top);
        videoContainer = findViewById(R.id.rl_video_container);
        videoView = findViewById(R.id.tv_video_view);

        courseCountText = findViewById(R.id.tv_course_count);
        courseTitleText = findViewById(R.id.tv_course_title);
        boughtCountText = findViewById(R.id.tv_bought_count);
        ratingBar = findViewById(R.id.rb_evaluate);
        evaluateText = findViewById(R.id.tv_evaluate);
        teacherNameText = findViewById(R.id.tv_teacher_name);
        priceText = findViewById(R.id.tv_course_price);
        introduceText = findViewById(R.id.tv_course_introduce);
        introduceMoreButton = findViewById(R.id.btn_introduce_more);
        limitsText = findViewById(R.id.tv_course_limits);

        buttonLayout = findViewById(R.id.ll_btn);
        fullButton = findViewById(R.id.btn_full);
        collectButton = findViewById(R.id.btn_collect);
        buyButton = findViewById(R.id.btn_buy);

        emptyText = findViewById(R.id.tv_empty);

        videoListView = findViewById(R.id.hgv_video_list);
        // Both grids get the same horizontal spacing and are made non-focusable themselves; their
        // focus handling is registered in initFocus.
        videoListView.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.px40));
        videoListView.setFocusable(false);
        relativeTitleText = findViewById(R.id.tv_relative);
        relativeListView = findViewById(R.id.hgv_relative_list);
        relativeListView.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.px40));
        relativeListView.setFocusable(false);

        fullContainer = findViewById(R.id.rl_full_container);

        // One listener for all four buttons; onClick tells them apart by view identity.
        buyButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        fullButton.setOnClickListener(this);
        introduceMoreButton.setOnClickListener(this);

        //设置按钮图标
        updateButtonIcons();
    }

    //更新按钮图标
    private void updateButtonIcons() {
        // setCompoundDrawables draws nothing useful unless bounds were set, so each icon gets a
        // square of this size before it is attached.
        int iconWidth = getResources().getDimensionPixelSize(R.dimen.px35);

        //全屏按钮图标
        Drawable fullDrawable = getResources().getDrawable(R.mipmap.fullbutton);
        fullDrawable.setBounds(0, 0, iconWidth, iconWidth);
        fullButton.setCompoundDrawables(fullDrawable, null, null, null);

        //收藏按钮图标
        Drawable collectDrawable = null;
        // Only the exact string "1" counts as collected; null, "0" or "null" all show the empty
        // icon.
        if ("1".equals(collected)) {
            collectDrawable = getResources().getDrawable(R.mipmap.icon_collect_y);
        } else {
            collectDrawable = getResources().getDrawable(R.mipmap.icon_collect_n);
        }
        collectDrawable.setBounds(0, 0, iconWidth, iconWidth);
        collectButton.setCompoundDrawables(collectDrawable, null, null, null);

        //购买按钮图标
        Drawable buyDrawable = getResources().getDrawable(R.mipmap.icon_buy);
        buyDrawable.setBounds(0, 0, iconWidth, iconWidth);
        buyButton.setCompoundDrawables(buyDrawable, null, null, null);
    }

    /**
     * The button row and the more-introduction button share one border option; the two grids are
     * registered with the handler's defaults.
     */
    private void initFocus() {
        //初始化按钮焦点
        FocusOptions options = new FocusOptions().setBorder(new BorderView.BorderStyleBuilder()
                .setWidth(-1F)
                .setHeight(-1F));
        getFocusHandler().register(buttonLayout, options, true);
        getFocusHandler().register(introduceMoreButton, options, false);

        //初始化老师信息列表和课程视频列表焦点
        getFocusHandler().register(relativeListView);
        getFocusHandler().register(videoListView);
    }

    /**
     * The four requests are sent back to back without waiting for each other, so their responses
     * can be handled in any order.
     */
    private void loadData() {
        requestGoodsDetail();
        requestPurchaseStatus();
        requestTeacherInfo();
        requestVideoList();
    }

    /**
     * 校验购买状态,并更新视图
     */
    private void applyPurchaseState(Map<String, Object> dataList) {
        // maximize is also written by cacheDetails from the goods detail, so whichever of the two
        // responses is handled last decides its value.
        purchased = String.valueOf(dataList.get("purchased"));
        maximize = String.valueOf(dataList.get("maximize"));
        String vipCourse = String.valueOf(dataList.get("vipCourse"));//是否是免费课程
        if ("1".equals(purchased)) {
            if ("1".equals(courseType)) {
                if ("1".equals(maximize)) {
                    //购买的是全课程
                    buyButton.setVisibility(View.GONE);
                } else {
                    buyButton.setText(R.string.buy_again);
                    buyButton.setVisibility(View.VISIBLE);
                }

                // Only the exact string "0" counts as a free course here.
                if ("0".equals(price)) {
                    //免费课程
                    limitsText.setText(R.string.limits_purchased_free_course);
                } else {
                    if ("1".equals(vipCourse)) {
                        //是否是免费课程
                        limitsText.setText(R.string.limits_purchased_free_course);
                    } else {
                        if ("1".equals(maximize)) {
                            //显示全课程
                            String introduction = String.format(getString(R.string.limits_purchased_not_free_online_course), serviceStartDay, serviceEndDay);
                            limitsText.setText(introduction);
                        } else {
                            String introduction = String.format(getString(R.string.limits_purchased_not_free_online_course), boughtStartDay, boughtEndDay);
                            limitsText.setText(introduction);
                        }
                    }
                }

            } else {
                //已购买精讲课程
                buyButton.setVisibility(View.GONE);
                limitsText.setText(R.string.limits_purchased_free_course);
            }

        } else {
            buyButton.setText(R.string.buy_now);
            buyButton.setVisibility(View.VISIBLE);
            // The unpurchased texts match the preview limits set in playUrl: one text for course
            // type "1", the one-minute text for the rest.
            if (courseType.equals("1")) {
                limitsText.setText(R.string.limits_unpurchased_course);
            } else {
                limitsText.setText("体验观看一分钟，完整观看请立即购买课程");
            }

        }

        // Saved after every branch so playOnlineCourseItem can restore the text chosen here.
        limitsDefaultText = limitsText.getText();
        // Focus left from the more-introduction button goes to the buy button only while it is
        // shown, otherwise to collect, so the D-pad never targets a hidden view.
        if (buyButton.getVisibility() != View.VISIBLE) {
            introduceMoreButton.setNextFocusLeftId(R.id.btn_collect);
        } else {
            introduceMoreButton.setNextFocusLeftId(R.id.btn_buy);
        }
    }

    /**
     * 校验收藏状态,并更新视图
     */
    private void applyCollectState(Map<String, Object> dataList) {
        //是否收藏成功
        collectAid = String.valueOf(dataList.get("collectAID"));
        // String.valueOf turns a missing collectAID into the non-null text "null", so onClick then
        // treats the status as loaded.
        collected = String.valueOf(dataList.get("collected"));
        collectButton.setText("1".equals(collected) ? context.getString(R.string.has_collect) : context.getString(R.string.collect));

        //设置收藏按钮图标
        updateButtonIcons();
    }

    //请求收藏
    private void requestCollect() {
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAid);
        // courseType is sent as the collect origin; a success arrives under COLLECT with the new
        // collect id in params[0] and a message in params[1].
        params.put("collectOrigin", courseType);
        requestManager.collectCourse(this, params, this);
    }

    // 请求取消收藏
    private void requestCancelCollect() {
        RequestParams params = new RequestParams();
        // Uses the id from the status map or from the last collect success.
        params.put("collectAID", collectAid);
        requestManager.cancelCollectCourse(this, params, this);
    }

    /**
     * 请求课程列表
     */
    public void requestVideoList() {
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAid);
        params.put("serviceType", courseType);
        // The outline arrives under COURSE_OUTLINE and is handled by handleOutlineResponse, which
        // also starts the default video.
        requestManager.loadCourseOutline(this, params, this);
    }

    /**
     * 商品详情
     */
    public void requestGoodsDetail() {
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAid);
        params.put("goodsSource", courseType);
        // The result arrives under GOODS_DETAIL and is cast by bindDetails and cacheDetails to a
        // bean chosen by courseType.
        requestManager.loadFineTalkDetails(this, params, this);
    }

    /**
     * @desc 请求课程购买状态
     */
    public void requestPurchaseStatus() {
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAid);
        params.put("goodsSource", courseType);
        // Class id, status and role type of the current role are read from SessionStore for each
        // parameter.
        params.put("userClassGUID", SessionStore.getCurRoleInfo(this).getClassId());
        params.put("userStatus", SessionStore.getCurRoleInfo(this).getStatus());
        params.put("userIdent", SessionStore.getCurRoleInfo(this).getRoleType());
        requestManager.loadMixedServiceStatus(this, params, this);
    }

    /**
     * 请求老师详情
     */
    public void requestTeacherInfo() {
        RequestParams params = new RequestParams();
        CurRoleInfo curRoleInfo = SessionStore.getCurRoleInfo(context);
        params.put("teacherGUID", teacherGuid);
        params.put("userIdent", curRoleInfo.getRoleType());
        params.put("userClassGUID", curRoleInfo.getClassId());
        // The result arrives under TEACHER_INFO and supplies cloudUserName, which both order
        // methods need.
        requestManager.loadTeacherIntroduction(this, params, this);
    }

    public boolean isPurchased() {
        // False until the status response arrives, and for any value other than "1".
        return "1".equals(purchased);
    }

    public String getBoughtEndDay() {
        // Null until the goods-detail response of a non-"2" course has been cached.
        return boughtEndDay;
    }

    @Override
    public void onClick(View v) {
        if (v == fullButton) {
            // Full screen is allowed only while not already full and while the player reports it
            // is playing.
            if (isFullScreen == false && videoView.isPlaying()) {
                enterFullScreen();
            } else {
                ToastUtils.show(this, "只有正在播放的视频可全屏哟");
            }
        } else if (v == introduceMoreButton) {
            showMoreIntroduction();
        } else if (v == collectButton) {
            // A null collectAid means the purchase-status response has not arrived. In that case a
            // failure toast is shown and the purchase status is requested again.
            if (collectAid != null) {
                if ("1".equals(collected)) {
                    requestCancelCollect();
                } else {
                    requestCollect();
                }
            } else {
                ToastUtils.show(context, R.string.net_fail);
                requestPurchaseStatus();
            }
        } else if (v == buyButton) {
            // A non-null purchased means the status response has arrived; courseType "1" then goes
            // to the live-course order flow, every other type to the class-course flow.
            if (purchased != null) {
                if ("1".equals(courseType)) {
                    orderLiveCourse();
                } else {
                    orderClassCourse();
                }
            } else {
                ToastUtils.show(context, R.string.net_fail);
                requestPurchaseStatus();
            }

        }
    }

    //显示课程老师详情
    private void showMoreIntroduction() {
        MoreIntroductionFragment introductionFragment = new MoreIntroductionFragment();
        // teacherInfo and courseData may still be null when their responses have not been handled
        // yet.
        introductionFragment.setData(courseType, teacherInfo, courseData);
        introductionFragment.show(fragmentManager, "CourseMoreIntroductionFragment");
    }

    //直播课程购买
    public void orderLiveCourse() {
        // Needs fields from four sources: the intent (serviceAid, teacherGuid), the goods detail,
        // the teacher info (cloudUserName) and the status or goods detail (maximize). When any
        // checked field is empty it only logs and returns; serviceDetails, boughtStartDay and
        // boughtEndDay are passed without being checked.
        Logger.info(className, "购买参数:   serviceAID:" + serviceAid + ",goodsTitle：" + goodsTitle + ",episodes:" + episodes
                + ",price:" + price + ",cloudUserName:" + cloudUserName + ",serviceStartDay:" + serviceStartDay
                + ",serviceEndDay:" + serviceEndDay + ",serviceDetails:" + serviceDetails
                + ",courseName:" + courseName + ",subjectName:" + subjectName + ",serviceDuration:" + serviceDuration
                + ",schoolGUID:" + schoolGuid + ",teacherGUID:" + teacherGuid + ",classGUID:" + classGuid
                + ",boughtStartDay:" + boughtStartDay + ",boughtEndDay:" + boughtEndDay
                + ",maximize:" + maximize);
        if (StringUtils.isEmpty(serviceAid) || StringUtils.isEmpty(goodsTitle)
                || StringUtils.isEmpty(episodes) || StringUtils.isEmpty(price)
                || StringUtils.isEmpty(cloudUserName) || StringUtils.isEmpty(serviceStartDay) || StringUtils.isEmpty(serviceEndDay)
                || StringUtils.isEmpty(courseName) || StringUtils.isEmpty(subjectName) || StringUtils.isEmpty(serviceDuration)
                || StringUtils.isEmpty(schoolGuid) || StringUtils.isEmpty(classGuid) || StringUtils.isEmpty(teacherGuid) ||
                StringUtils.isEmpty(maximize)) {
            Logger.error(className, "购买参数缺少");
            return;
        }

        // The order screen receives the cached fields as extras, with mFrom "liveCourse" marking
        // this flow.
        Intent intent = new Intent(context, CloudCourseOrderActivity.class);
        intent.putExtra("mFrom", "liveCourse");
        intent.putExtra("serviceAID", serviceAid);
        intent.putExtra("goodsTitle", goodsTitle);
        intent.putExtra("episodes", episodes);
        intent.putExtra("price", price);
        intent.putExtra("cloudUserName", cloudUserName);
        intent.putExtra("serviceStartDay", serviceStartDay);
        intent.putExtra("serviceEndDay", serviceEndDay);
        intent.putExtra("serviceDetails", serviceDetails);
        intent.putExtra("courseName", courseName);
        intent.putExtra("subjectName", subjectName);
        intent.putExtra("serviceDuration", serviceDuration);
        intent.putExtra("schoolGUID", schoolGuid);
        intent.putExtra("teacherGUID", teacherGuid);
        intent.putExtra("boughtStartDay", boughtStartDay);
        intent.putExtra("boughtEndDay", boughtEndDay);
        intent.putExtra("classGUID", classGuid);
        intent.putExtra("maximize", maximize);
        intent.putExtra("courseType", courseType);
        startActivity(intent);
    }

    //精讲课程购买
    public void orderClassCourse() {
        // Checks fewer fields than the live flow: serviceAid, goodsTitle, episodes, price and
        // cloudUserName; teacherGuid is passed along unchecked.
        Logger.info(className, "购买参数:   serviceAID:" + serviceAid + ",goodsTitle：" + goodsTitle + ",episodes:" + episodes
                + ",price:" + price + ",cloudUserName:" + cloudUserName);
        if (StringUtils.isEmpty(serviceAid) || StringUtils.isEmpty(goodsTitle)
                || StringUtils.isEmpty(episodes) || StringUtils.isEmpty(price)
                || StringUtils.isEmpty(cloudUserName)) {
            Logger.error(className, "购买参数缺少");
            return;
        }

        Intent intent = new Intent(context, CloudCourseOrderActivity.class);
        intent.putExtra("mFrom", "classCareful");
        intent.putExtra("serviceAID", serviceAid);
        intent.putExtra("goodsTitle", goodsTitle);
        intent.putExtra("episodes", episodes);
        intent.putExtra("price", price);
        intent.putExtra("cloudUserName", cloudUserName);
        intent.putExtra("teacherGUID", teacherGuid);
        intent.putExtra("courseType", courseType);
        startActivity(intent);
    }

    @Override
    public void logInfo(String identify, Object... params) {
        // params[0] is read before the identifier is checked, so every success callback must pass
        // at least one value.
        Object result = params[0];
        if (ApiConstants.COURSE_OUTLINE.equals(identify)) {
            handleOutlineResponse(result);
        } else if ("url".equals(identify)) {
            playUrl((String) result);
        } else if (ApiConstants.GOODS_DETAIL.equals(identify)) {
            // The bean is stored for the introduction fragment, then shown and cached;
            // cacheDetails must run before applyPurchaseState because that method reads price and
            // dates.
            courseData = result;
            bindDetails(result);// 商品详情
            cacheDetails(result);// 商品详情
            if (detailMap != null) {
                applyPurchaseState(detailMap);// 校验购买状态
            }
        } else if (ApiConstants.TEACHER_INFO.equals(identify)) {
            teacherInfo = (TeacherIntroductionInfo) result;
            // The teacher's cloud user name is taken from the nested teacher info and later used
            // by both order flows.
            cloudUserName = teacherInfo.getData().getTeacherInfo().getCloudUserName();
            teacherNameText.setText("授课老师："+cloudUserName);
            loadTeacherList();
        } else if (ApiConstants.PURCHASE_STATUS.equals(identify)) {
            // The same map feeds both the favourite button and the buy button and limits text.
            detailMap = (Map<String, Object>) params[0];
            applyCollectState(detailMap);// 校验收藏状态
            applyPurchaseState(detailMap);// 校验购买状态
        } else if (ApiConstants.COLLECT.equals(identify)) {
            // The state is set directly without waiting for a status refresh; the returned id
            // replaces collectAid so a later cancel targets this favourite.
            collected = "1";
            collectAid = (String) params[0];
            String message = (String) params[1];
            ToastUtils.show(context, message);
            collectButton.setText("1".equals(collected) ? context.getString(R.string.has_collect) : context.getString(R.string.collect));

            //设置收藏按钮图标
            updateButtonIcons();
        } else if (ApiConstants.CANCEL_COLLECT.equals(identify)) {
            // collectAid keeps its old value; because collected is now "0", the next click sends a
            // new collect request rather than a cancel.
            collected = "0";
            String message = (String) params[0];
            ToastUtils.show(context, message);
            collectButton.setText("1".equals(collected) ? context.getString(R.string.has_collect) : context.getString(R.string.collect));

            //设置收藏按钮图标
            updateButtonIcons();
        }
    }

    @Override
    public void logDebug(String identify, Object... params) {
        // Among these identifiers only "url", COLLECT and CANCEL_COLLECT produce visible output;
        // the other branches are empty.
        if (ApiConstants.COURSE_OUTLINE.equals(identify)) {
        } else if ("url".equals(identify)) {
            videoView.showError((String) params[0]);
        } else if (ApiConstants.GOODS_DETAIL.equals(identify)) {
        } else if (ApiConstants.TEACHER_INFO.equals(identify)) {
        } else if (ApiConstants.PURCHASE_STATUS.equals(identify)) {
        } else if (ApiConstants.COLLECT.equals(identify)) {
            ToastUtils.show(context, String.valueOf(params[0]));
        } else if (ApiConstants.CANCEL_COLLECT.equals(identify)) {
            ToastUtils.show(context, String.valueOf(params[0]));
        }
    }

    @Override
    public void logError(String identify, Request request, Exception e, Object... params) {
        // Failed requests: a "url" failure shows params[0] in the player, collect and cancel show
        // the generic network-failure toast, and the remaining identifiers are ignored.
        if (ApiConstants.COURSE_OUTLINE.equals(identify)) {
        } else if ("url".equals(identify)) {
            videoView.showError((String) params[0]);
        } else if (ApiConstants.GOODS_DETAIL.equals(identify)) {
        } else if (ApiConstants.TEACHER_INFO.equals(identify)) {
        } else if (ApiConstants.PURCHASE_STATUS.equals(identify)) {
        } else if (ApiConstants.COLLECT.equals(identify)) {
            ToastUtils.show(context, R.string.net_fail);
        } else if (ApiConstants.CANCEL_COLLECT.equals(identify)) {
            ToastUtils.show(context, R.string.net_fail);
        }
    }


    /**
     * 播放指定Url地址的视频
     */
    private void playUrl(String url) {
        Logger.info(className, "RequestSuccess: playURL" + url);
        // Only purchased equal to "0" limits playback; null (status not handled yet) or "1" play
        // in full. Type "1" allows 300000 ms (five minutes), the others 60 * 1000 ms (one minute);
        // the limit is set before setUrl so it applies to the new stream.
        if ("0".equals(purchased)) {//未购买课程状态
            if (courseType.equals("1")) {
                videoView.setLimitLenth(300000);
                videoView.setBuyMessage(getString(R.string.limits_unpurchased_course), true);
            } else {
                videoView.setLimitLenth(60 * 1000);
                videoView.setBuyMessage("体验观看一分钟，完整观看请立即购买课程", true);
            }
        } else {
            videoView.setBuyMessage("", false);
        }

        videoView.setUrl(url);
    }

    /**
     * 处理系列目录数据返回
     */
    private void handleOutlineResponse(Object result) {
        // Online courses start at the item findCurrentIndex picks; fine-talk courses always start
        // at the first item.
        if (courseType.equals("1")) {
            final List<OnlineCourseOutLineBean.DataBean> data = ((OnlineCourseOutLineBean) result).getData();
            VideoListAdapter adapter = new VideoListAdapter(context, data);
            videoListView.setAdapter(adapter);
            // The click listener keeps the list from this response, so a click plays the item at
            // the same position in that list.
            adapter.setListener(new VideoListAdapter.OnVideoClickListener() {
                @Override
                public void onItemClick(int position) {
                    OnlineCourseOutLineBean.DataBean item = data.get(position);
                    playOnlineCourseItem(item);
                }
            });

            // 默认播放
            if (data != null && data.size() > 0) {
                int index = findCurrentIndex(data);
                // -1 means no item qualified, for example when every lesson lies in the future, so
                // the first one is played.
                if (index < 0) {
                    index = 0;
                }
                playOnlineCourseItem(data.get(index));
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                // isPreSale comes from the goods-detail response; it chooses between the no-video
                // message and the pre-sale message.
                if (!isPreSale) {
                    emptyText.setText("暂无课程视频\n请联系客服人员400-555-0100");
                } else {
                    emptyText.setText("该课程为预售课程，暂无内容\n请开课后前来观看");
                }

            }
        } else {
            final List<CourseFineTalkBeanOutLineBean.DataBean> data = ((CourseFineTalkBeanOutLineBean) result).getData();
            CourseFineTalkAdapter adapter = new CourseFineTalkAdapter(context, data);
            videoListView.setAdapter(adapter);

            //默认播放第一个条目
            if (data != null && data.size() > 0) {
                playFineTalkItem(data.get(0));
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("暂无课程视频\n请联系客服人员400-555-0100");
            }

            //设置点击事件
            adapter.setListener(new CourseFineTalkAdapter.OnCourseClickListener() {
                @Override
                public void onCourseClick(int position) {
                    CourseFineTalkBeanOutLineBean.DataBean item = data.get(position);
                    playFineTalkItem(item);
                }
            });
        }
    }

    /**
     * 在线课程查找当前应该播放的下标
     */
    private int findCurrentIndex(List<OnlineCourseOutLineBean.DataBean> data) {
        // Walks the items in list order and returns at the first match: an item whose end has
        // passed returns its own index at once; an item live now returns itself when purchased,
        // otherwise the next item unless it is the last; future items are skipped. Example,
        // unpurchased, now at 10:30: item 0 runs 10:00 to 11:00, item 1 runs 14:00 to 15:00, so 1
        // is returned.
        for (int i = 0; i < data.size(); i++) {
            OnlineCourseOutLineBean.DataBean dataBean = data.get(i);
            String startTime = dataBean.getStartTime();
            String endTime = dataBean.getEndTime();
            // Start and end times must match this pattern; an item that fails to parse is skipped
            // and the loop goes on with the next one.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long start, end, now;
            try {
                start = simpleDateFormat.parse(startTime).getTime();
                end = simpleDateFormat.parse(endTime).getTime();
                now = new Date(System.currentTimeMillis()).getTime();
                if (now <= end) {//当前时间在结束时间之前
                    //当前时间在开始时间之后
                    if (now > start && now < end) {
                        //已购买返回当前项
                        if (isPurchased()) {
                            return i;
                        } else {//未购买
                            if (data.size() != i + 1) {//且不是最后一个
                                return i + 1;
                            } else {
                                return i;
                            }
                        }
                    }
                } else {//已结束的课程直接返回
                    return i;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 加载老师列表
     */
    private void loadTeacherList() {
        //加载老师列表
        TeacherIntroAdapter introAdapter = new TeacherIntroAdapter(context, teacherInfo);
        // The teacher grid is rebuilt from the whole teacher-info response each time it arrives.
        relativeListView.setAdapter(introAdapter);
    }

    private void bindDetails(Object result) {
        // Only "2" is read as a fine-talk bean here; every other course type is cast to the
        // online-course bean.
        if ("2".equals(courseType)) {//精讲课程
            FineTalkDetailsBean fineTalkDetails = (FineTalkDetailsBean) result;
            FineTalkDetailsBean.DataBean.GoodsDetailsBean goodsDetails = fineTalkDetails.getData().getGoodsDetails();
            FineTalkDetailsBean.DataBean.ServiceInfoBean serviceInfo = fineTalkDetails.getData().getServiceInfo();

            courseCountText.setText(serviceInfo.getEpisodes() + "次课");
            courseTitleText.setText(serviceInfo.getTitle());
            boughtCountText.setText("购买" + serviceInfo.getBoughtCount() + "人");
            // The average rating is rounded by roundToHalf and shown both on the bar and as text.
            double roundStar = StringUtils.roundToHalf(fineTalkDetails.getData().getAvgRate());
            ratingBar.setRating((float) roundStar);
            evaluateText.setText(roundStar + "星");

            if ("0".equals(serviceInfo.getPrice())) {
                priceText.setText(R.string.free_of_charge);
            } else {
                // A non-zero price must parse as a double before it is formatted.
                priceText.setText("¥ " + PriceFormatter.format(Double.parseDouble(serviceInfo.getPrice())));
            }

            String details = goodsDetails.getDetails();
            introduceText.setText(StringUtils.isEmpty(details) ? "暂未填写" : details);

        } else {//常规课程
            OnlineCourseDetailsBean onlineCourseDetails = (OnlineCourseDetailsBean) result;
            OnlineCourseDetailsBean.DataBean.GoodsDetailsBean goodsDetails = onlineCourseDetails.getData().getGoodsDetails();
            OnlineCourseDetailsBean.DataBean.ServiceInfoBean serviceInfo = onlineCourseDetails.getData().getServiceInfo();
            // Duration is shown as the month count between the service start and end days, read as
            // yyyy-MM-dd.
            courseCountText.setText(DateUtils.monthsBetween(serviceInfo.getServiceStartDay(), serviceInfo.getServiceEndDay(), "yyyy-MM-dd") + "个月");
            courseTitleText.setText(serviceInfo.getTitle());
            boughtCountText.setText("购买" + serviceInfo.getBoughtCount() + "人");

            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            // isPreSale follows DateUtils.isNotBefore applied to the service start day and the
            // current time, both read with the full date-time pattern.
            boolean isNotBefore = DateUtils.isNotBefore(serviceInfo.getServiceStartDay(), now, "yyyy-MM-dd HH:mm:ss");
            if (isNotBefore) {
                isPreSale = true;
            } else {
                isPreSale = false;
            }
            double roundStar = StringUtils.roundToHalf(onlineCourseDetails.getData().getAvgRate());
            ratingBar.setRating((float) roundStar);
            evaluateText.setText(roundStar + "星");

            if ("0".equals(serviceInfo.getPrice())) {
                priceText.setText(R.string.free_of_charge);
            } else {
                // maximize "1" shows the plain price; any other value adds a per-month suffix.
                if ("1".equals(serviceInfo.getMaximize())) {
                    priceText.setText("¥" + PriceFormatter.format(Double.parseDouble(serviceInfo.getPrice())));
                } else {
                    priceText.setText("¥" + PriceFormatter.format(Double.parseDouble(serviceInfo.getPrice())) + "/月");
                }
            }
            introduceText.setText("开课时段" + serviceInfo.getServiceStartDay() + "至" + serviceInfo.getServiceEndDay());

        }
    }

    /**
     * Stores the values that the order methods and applyPurchaseState read. The fine-talk branch
     * fills only title, episodes, price and image, so the date and school fields keep their
     * earlier values, which are null on first load.
     */
    private void cacheDetails(Object result) {
        if ("2".equals(courseType)) {//精讲课程
            FineTalkDetailsBean fineTalkDetails = (FineTalkDetailsBean) result;
            FineTalkDetailsBean.DataBean.GoodsDetailsBean goodsDetails = fineTalkDetails.getData().getGoodsDetails();
            FineTalkDetailsBean.DataBean.ServiceInfoBean serviceInfo = fineTalkDetails.getData().getServiceInfo();

            goodsTitle = serviceInfo.getTitle();
            episodes = serviceInfo.getEpisodes();
            price = serviceInfo.getPrice();
            courseImage = serviceInfo.getCourseImage();

        } else {//常规课程
            OnlineCourseDetailsBean onlineCourseDetails = (OnlineCourseDetailsBean) result;
            OnlineCourseDetailsBean.DataBean.GoodsDetailsBean goodsDetails = onlineCourseDetails.getData().getGoodsDetails();
            OnlineCourseDetailsBean.DataBean.ServiceInfoBean serviceInfo = onlineCourseDetails.getData().getServiceInfo();
            goodsTitle = serviceInfo.getTitle();
            episodes = serviceInfo.getEpisodes();
            price = serviceInfo.getPrice();
            serviceStartDay = serviceInfo.getServiceStartDay();
            serviceEndDay = serviceInfo.getServiceEndDay();
            serviceDetails = goodsDetails.getDetails();
            // An empty description is stored as "", so the order extra is never null.
            if (StringUtils.isEmpty(serviceDetails)) {
                serviceDetails = "";
            }
            schoolGuid = serviceInfo.getSchoolGUID();
            classGuid = serviceInfo.getClassGUID();
            boughtStartDay = serviceInfo.getBoughtStartDay();
            boughtEndDay = serviceInfo.getBoughtEndDay();
            // Same month count as the one shown in bindDetails, kept as text for the order screen.
            serviceDuration = DateUtils.monthsBetween(serviceInfo.getServiceStartDay(), serviceInfo.getServiceEndDay(), "yyyy-MM-dd") + "";
            maximize = serviceInfo.getMaximize();
            courseImage = serviceInfo.getCourseImage();
            courseName = serviceInfo.getCourseName();
            subjectName = serviceInfo.getSubjectName();
        }
    }

    /**
     * 精讲视频请求播放地址
     */
    private void playFineTalkItem(CourseFineTalkBeanOutLineBean.DataBean dataBean) {
        //先更改视频标题，再播放
        if (TextUtils.isEmpty(dataBean.getTitle())) {
            // Without a title, a label is cut from the times: for "yyyy-MM-dd HH:mm:ss",
            // characters 0 to 16 give "yyyy-MM-dd HH:mm" and 11 to 16 give "HH:mm"; both strings
            // need at least 16 characters.
            videoView.setTittle(dataBean.getStartTime().substring(0, 16) + "-" + dataBean.getEndTime().substring(11, 16));
        } else {
            videoView.setTittle(dataBean.getTitle());
        }

        //请求播放地址
        String fileUrl = null;
        // The courseware address is preferred over the file address; when both are empty, null is
        // passed on.
        if (!TextUtils.isEmpty(dataBean.getCoursewareUri())) {//课件地址
            fileUrl = dataBean.getCoursewareUri();
        } else if (!TextUtils.isEmpty(dataBean.getFileUri())) {//文件地址
            fileUrl = dataBean.getFileUri();
        }
        // contentSource "1" passes false as the third argument, every other value passes true; the
        // answer comes back under "url".
        if (dataBean.getContentSource().equals("1")) {
            videoUrlLoader.requestServiceUrl(dataBean.getStorageServerID(), fileUrl, false, this);
        } else {
            videoUrlLoader.requestServiceUrl(dataBean.getStorageServerID(), fileUrl, true, this);
        }
    }

    /**
     * 课件播放视频
     */
    private void playOnlineCourseItem(OnlineCourseOutLineBean.DataBean dataBean) {
        //loading状态加loading
        videoView.getVideoPbBuffering().setVisibility(View.VISIBLE);
        Log.d(className, "playSelect: dataBean" + dataBean);
        long now = new Date(System.currentTimeMillis()).getTime();
        int compareToRange = DateUtils.compareToRange(dataBean.getStartTime(), dataBean.getEndTime(), now);
        //compareToRange=1为当前介于直播开始和直播结束之间
        if (compareToRange == 0) {//离线时间段
            // Restores the limits text that a live or not-started message may have replaced.
            limitsText.setText(limitsDefaultText);
            playCoursewareVideo(dataBean);
        } else if (compareToRange == 1) {//直播时间
            if (isPurchased()) {//直播时间且已经购买课程
                playCoursewareVideo(dataBean);
            } else {
                videoView.showError("直播视频请购买观看");
                limitsText.setText("直播视频请购买观看");
            }
            //当前时间小于直播开始时间
        } else if (compareToRange == 2) {
            videoView.showError("视频尚未开始");
            limitsText.setText("视频尚未开始");
        }
    }

    /**
     * 播放课件视频
     */
    private void playCoursewareVideo(OnlineCourseOutLineBean.DataBean dataBean) {
        //课件视频播放
        //先更改视频标题，再播放
        String title = dataBean.getStartTime().substring(0, 16) + "-" + dataBean.getEndTime().substring(11, 16);
        videoView.setTittle(TextUtils.isEmpty(dataBean.getTitle()) ? title : dataBean.getTitle());

        // forever "1" plays the stored courseware address; otherwise a CourseVideoInfo built from
        // the outline item is resolved through requestPlayUrl. Both results come back under "url".
        if (dataBean.getForever().equals("1")) {
            videoUrlLoader.requestServiceUrl(dataBean.getStorageServerID(), dataBean.getCoursewareUri(), false, this);
        } else {
            //请求播放地址
            CourseVideoInfo videoInfo = new CourseVideoInfo();
            videoInfo.setClassCameraGUID(dataBean.getTeachingCameraGUID());
            videoInfo.setCourseVideoGUID(dataBean.getCourseVideoGUID());
            videoInfo.setClassGUID(dataBean.getClassGUID());
            videoInfo.setTeacherGUID(dataBean.getTeacherGUID());
            videoInfo.setSubjectName(dataBean.getSubjectName());
            videoInfo.setCourseName(dataBean.getCourseName());
            videoInfo.setStartTime(dataBean.getStartTime());
            videoInfo.setEndTime(dataBean.getEndTime());
            videoUrlLoader.requestPlayUrl(videoInfo, false, this);
        }
    }

    // 以下代码特供TV使用的全屏播放功能
    private void enterFullScreen() {
        // A view can have only one parent, so it is removed from the small container before being
        // added to the full one; addView would throw otherwise.
        videoContainer.removeView(videoView);
        fullContainer.addView(videoView);
        fullContainer.setVisibility(View.VISIBLE);
        videoView.enableControls();
        // Focus moves to the full-screen container so that D-pad keys are handled by onKeyDown.
        fullContainer.requestFocus();
        isFullScreen = true;
    }

    private void exitFullScreen() {
        // The flag is cleared first, then the view goes back to its original container and resumes
        // before the full-screen layer is hidden.
        isFullScreen = false;
        fullContainer.removeView(videoView);
        videoContainer.addView(videoView);
        videoView.onResume();
        fullContainer.setVisibility(View.GONE);
        // Focus returns to the full-screen button that started the mode.
        fullButton.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info(className, "onKeyDown: ");
        // In full screen, BACK exits and is consumed; other keys go to the player and then also to
        // the superclass. Outside full screen, the center key is another way into full screen.
        if (isFullScreen) {//全屏状态下
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exitFullScreen();
                return true;
            } else {
                videoView.onKeyDown(keyCode, event);
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (isFullScreen == false && videoView.isPlaying()) {
                    enterFullScreen();
                } else {
                    ToastUtils.show(this, "只有正在播放的视频可全屏哟");
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.info(className, "onKeyUp: ");
        // Key releases reach the player only while it is in full screen, matching onKeyDown.
        if (isFullScreen) {
            videoView.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped after the superclass has run its own destroy handling.
        videoView.onStop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the underlying player whenever the activity stops, full screen or not.
        videoView.getIjkvideoView().pause();
    }
}
