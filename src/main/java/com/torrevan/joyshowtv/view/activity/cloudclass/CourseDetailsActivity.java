/*
 * Shows one cloud-class course on a TV screen: its details, price and purchase state, a lesson
 * list, the teacher's related courses, and a video player that can go full screen. The course is
 * chosen by the serviceAID, courseType and teacherGUID intent extras. loadData then fires four
 * requests whose replies all come back through logInfo, which switches on the request code. The
 * replies fill shared fields that later steps read: the buy methods need the details and teacher
 * fields, applyPurchaseState needs the price and dates from details, and lesson playback checks
 * purchasedState. Details and status can arrive in either order, so the status map is kept in
 * extraParams and applied again once details arrive.
 */
package com.torrevan.joyshowtv.view.activity.cloudclass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.idlestar.ratingstar.RatingStarView;
import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.adapter.cloudclass.FineTalkVideoListAdapter;
import com.torrevan.joyshowtv.adapter.cloudclass.OnlineVideoListAdapter;
import com.torrevan.joyshowtv.adapter.cloudclass.TeacherRelativeCourseAdapter;
import com.torrevan.joyshowtv.cloudclass.api.CourseDetailsModel;
import com.torrevan.joyshowtv.bean.cloudclass.CourseFineTalkBeanOutLineBean;
import com.torrevan.joyshowtv.bean.cloudclass.FineTalkDetailsBean;
import com.torrevan.joyshowtv.bean.cloudclass.OnlineCourseDetailsBean;
import com.torrevan.joyshowtv.bean.cloudclass.OnlineCourseOutLineBean;
import com.torrevan.joyshowtv.bean.cloudclass.TeacherIntroductionInfo;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.video.VideoUrlModel;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.joyshowtv.view.fragment.cloudclass.CourseMoreIntroductionFragment;
import com.torrevan.joyshowtv.view.widget.TVVideoView;
import com.torrevan.joyshowtv.view.widget.myleanback.HorizontalGridView;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.util.Logger;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.library.util.PriceFormatter;
import com.torrevan.library.util.ToastUtils;
import com.torrevan.library.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 课程详情
 */

public class CourseDetailsActivity extends BaseActivity implements View.OnClickListener, RequestLogger {

    /**
     * Each request method below passes this activity as its callback, and logInfo tells the
     * replies apart by request code.
     */
    private CourseDetailsModel courseApi = new CourseDetailsModel();

    /**
     * Built with this activity. Lesson playback passes the activity again as the callback, and the
     * address it yields is handled by the "url" branch of logInfo.
     */
    private VideoUrlModel videoUrlLoader = new VideoUrlModel(this);

    // 当前课程类型直播还是精聊，直播[1]，精聊[2]
    private String courseType;

    /**
     * Comes from the launch or new intent. It is sent as the course key in the details, status,
     * outline and collect requests, and in both order screens.
     */
    private String serviceAid;
    /**
     * Also comes from the intent. It is used for the teacher request, passed unchecked to the
     * fine-talk order screen, and must be non-empty for a live purchase.
     */
    private String teacherGuid;
    /**
     * goodsTitle, episodes and price are filled by storeCourseInfo from the details reply for both
     * course types. They stay null until that reply arrives, and buyCourse will not open the order
     * screen while any of them is empty.
     */
    private String goodsTitle;
    private String episodes;
    private String price;
    /**
     * Set only from the teacher reply; both purchase paths require it.
     */
    private String cloudUserName;

    /**
     * The service and bought days, course and subject names, school and class keys and duration
     * are set by storeCourseInfo, and only for courses whose type is not "2". They feed
     * buyLiveCourse and the purchased-duration text in applyPurchaseState.
     */
    private String serviceStartDay;
    private String serviceEndDay;
    private String serviceDetails;
    private String courseName;
    private String subjectName;
    /**
     * Month count between the service start and end days, kept as text because it is passed on as
     * an intent extra.
     */
    private String serviceDuration;
    private String schoolGuid;
    private String classGuid;
    private String boughtStartDay;
    private String boughtEndDay;
    /**
     * Written twice: storeCourseInfo takes it from the details reply, then applyPurchaseState
     * overwrites it from the status map. The details handler calls storeCourseInfo before
     * applyPurchaseState, so the status value wins whenever a status map is held.
     */
    private String maximize;


    // 已购买标志 0表示未购买，1表示已购买
    private String purchasedState;
    /**
     * Set by renderCollectState or by the collect reply, and null until one of them runs; onClick
     * then only asks the user to wait. A cancel reply leaves it in place, and collectedState
     * decides what the next click does.
     */
    private String collectAid;

    /**
     * "1" means collected. Any other value, including null before the status reply, shows the
     * uncollected text and icon.
     */
    private String collectedState;
    /**
     * 预售课程
     */
    private boolean preSale;

    // container
    private RelativeLayout contentLayout;
    private LinearLayout infoLayout;

    //video
    private RelativeLayout playerContainer;
    /**
     * Holds the player while in full screen; enterFullScreen and exitFullScreen move videoView
     * between this container and playerContainer.
     */
    private RelativeLayout fullScreenContainer;
    private TVVideoView videoView;

    // video info
    private TextView lessonCountText;
    private TextView titleText;
    private TextView buyCountText;
    private RatingStarView ratingBar;
    private TextView ratingText;
    private TextView teacherNameText;
    private TextView priceText;
    private TextView detailsText;

    // actions
    private LinearLayout focusLayout;
    private Button actionButton;
    /**
     * Shows the purchase or trial text; selectOnlineLesson may replace it with a lesson-specific
     * message.
     */
    private TextView statusText;
    /**
     * Copy of statusText taken at the end of applyPurchaseState, so selectOnlineLesson can restore
     * it after a lesson message has replaced it.
     */
    private CharSequence statusTip;
    private TextView fullScreenButton;
    private TextView collectButton;
    private TextView buyButton;
    /**
     * True while videoView sits in fullScreenContainer; onKeyDown and onKeyUp use it to route keys
     * to the player.
     */
    private boolean fullScreenShowing;

    /**
     * Made visible by showOutline only when the outline list is null or empty.
     */
    private TextView emptyTipView;

    // course list
    private HorizontalGridView courseList;
    private TextView courseListTitle;

    // cloud class list
    private HorizontalGridView relativeCourseList;

    /**
     * Null until the teacher reply; showMoreIntroduction passes it on as it stands.
     */
    private TeacherIntroductionInfo teacherInfo;

    /**
     * Last map from the COURSE_STATUS reply. It is kept so the details handler can run
     * applyPurchaseState again once the price and dates are known.
     */
    private Map<String, Object> extraParams;

    private String courseImageUrl;
    /**
     * Raw details reply, cast to FineTalkDetailsBean or OnlineCourseDetailsBean by courseType
     * elsewhere, and handed to the introduction fragment.
     */
    private Object courseData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_course_details);

        // Views must be found before setupFocus registers them and before any reply tries to fill
        // them.
        initViews();

        // Focus borders and focusable buttons serve D-pad navigation, so touch devices skip them.
        if (!DeviceConfig.isTouchMode) {
            setupFocus();
        }

        // The extras must be read before loadData, since every request uses serviceAid, courseType
        // or teacherGuid.
        readLaunchIntent();
        // Fires the requests without waiting for each other; replies may arrive in any order.
        loadData();
    }

    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "onNewIntent");
        // Only the three intent keys are replaced. Fields from the previous course, including
        // extraParams, purchasedState and collectAid, stay until the new replies overwrite them,
        // so a details reply that arrives before the new status reply is combined with the old
        // status map.
        readIntentExtras(intent);
        loadData();
        // Stops the old course's video; a new one starts only when the new outline reply selects a
        // lesson.
        if (videoView != null){
            videoView.releasePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is reset when the screen is hidden and fully released in onDestroy.
        videoView.resetPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.releasePlayer();
    }

    @SuppressLint("RestrictedApi")
    private void initViews() {
        contentLayout = findViewById(R.id.live_course_details_container);
        infoLayout = findViewById(R.id.video_info_layout);
        playerContainer = findViewById(R.id.player_container);
        videoView = findViewById(R.id.player_video_view);
        lessonCountText = findViewById(R.id.txt_lesson_count);
        titleText = findViewById(R.id.txt_title);
        buyCountText = findViewById(R.id.txt_buy_count);
        ratingBar = findViewById(R.id.video_ratingbar);
        ratingText = findViewById(R.id.txt_rating);

        teacherNameText = findViewById(R.id.txt_teacher_name);
        priceText = findViewById(R.id.txt_price);
        detailsText = findViewById(R.id.txt_video_details);
        actionButton = findViewById(R.id.btn_course_details);
        statusText = findViewById(R.id.txt_status);

        focusLayout = findViewById(R.id.focus_layout);
        fullScreenButton = findViewById(R.id.btn_full_screen);
        collectButton = findViewById(R.id.btn_collect);
        buyButton = findViewById(R.id.btn_buy);
        emptyTipView = findViewById(R.id.txt_empty_tip);

        courseList = findViewById(R.id.gv_course_list);
        // Spacing is given in dp and converted to pixels for this device.
        courseList.setHorizontalSpacing(DeviceConfig.dpToPx(context, 20f));
        // The grids themselves do not take focus; setupFocus registers them with the focus handler
        // instead.
        courseList.setFocusable(false);
        courseListTitle = findViewById(R.id.course_item_title);

        relativeCourseList = findViewById(R.id.gv_relative_course_list);
        relativeCourseList.setHorizontalSpacing(DeviceConfig.dpToPx(context, 20f));
        relativeCourseList.setFocusable(false);

        fullScreenContainer = findViewById(R.id.full_screen_container);
        fullScreenContainer.setOnClickListener(this);

        // All four buttons share onClick, which tells them apart by identity.
        buyButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        // Runs before any status reply, while collectedState is still null, so the uncollected
        // icon is shown first.
        updateButtonIcons();
    }

    private void setupFocus() {
        FocusOptions params = new FocusOptions();
        BorderView.BorderStyleBuilder style = new BorderView.BorderStyleBuilder();
        style.setScaleX(-1f);
        style.setScaleY(-1f);
        params.setBorder(style);

        // focusLayout and actionButton get the border style built above; the two grids are
        // registered with default options.
        getFocusHandler().register(focusLayout, params, true);
        getFocusHandler().register(actionButton, params, false);
        getFocusHandler().register(relativeCourseList);
        getFocusHandler().register(courseList);

        // Buttons are made focusable, in touch mode too, so the remote can move between them.
        // applyPurchaseState later decides where focus goes when moving left from actionButton.
        actionButton.setFocusable(true);
        actionButton.setFocusableInTouchMode(true);
        fullScreenButton.setFocusable(true);
        fullScreenButton.setFocusableInTouchMode(true);
        collectButton.setFocusable(true);
        collectButton.setFocusableInTouchMode(true);
        buyButton.setFocusable(true);
        buyButton.setFocusableInTouchMode(true);
    }

    private void setupRelativeCourses() {
        // Called from the teacher reply right after teacherInfo is set, so the adapter receives
        // the fresh teacher data.
        TeacherRelativeCourseAdapter adapter = new TeacherRelativeCourseAdapter(context, teacherInfo);
        relativeCourseList.setAdapter(adapter);
    }

    private void updateButtonIcons() {
        // All three icons are drawn 17dp square, converted to pixels.
        int size = DeviceConfig.dpToPx(context, 17f);

        Drawable fullScreenDrawable = getResources().getDrawable(R.drawable.svg_video_full_screen_enter_icon);
        // setCompoundDrawables uses the drawable's own bounds, so the bounds must be set first or
        // the icon has no size.
        fullScreenDrawable.setBounds(0, 0, size, size);
        fullScreenButton.setCompoundDrawables(fullScreenDrawable, null, null, null);

        Drawable collectDrawable;
        // The icon follows collectedState. This method runs again after every collect, cancel and
        // status reply, so the icon matches the button text.
        if ("1".equals(collectedState)) {
            collectDrawable = getResources().getDrawable(R.drawable.svg_collect_focus_status);
        } else {
            collectDrawable = getResources().getDrawable(R.drawable.svg_collect_normal_status);
        }
        collectDrawable.setBounds(0, 0, size, size);
        collectButton.setCompoundDrawables(collectDrawable, null, null, null);

        Drawable buyDrawable = getResources().getDrawable(R.drawable.svg_buy_normal_status);
        buyDrawable.setBounds(0, 0, size, size);
        buyButton.setCompoundDrawables(buyDrawable, null, null, null);
    }

    @Override
    public void onClick(final View v) {
        if (v == fullScreenButton) {
            // Full screen needs a player that is ready for playback. Otherwise, and also when
            // already in full screen, a toast says only a playing video can go full screen.
            if (!fullScreenShowing && videoView.isPlaybackReady()) {
                enterFullScreen();
            } else {
                ToastUtils.show("只有正在播放的视频可全屏哟");
            }
        } else if (v == actionButton) {
            showMoreIntroduction();
        } else if (v == collectButton) {
            // collectAid is null until a status or collect reply sets it. Until then a click shows
            // a wait toast and requests the outline again.
            if (collectAid != null) {
                // "1" means already collected, so the click cancels; any other state collects.
                if ("1".equals(collectedState)) {
                    cancelCollect();
                } else {
                    collectCourse();
                }
            } else {
                ToastUtils.show(R.string.wait_for_collect);
                requestOutline();
            }
        } else if (v == buyButton) {
            // purchasedState is null until applyPurchaseState runs. Type "1" takes the live
            // purchase path and every other type takes the fine-talk path.
            if (purchasedState != null) {
                if ("1".equals(courseType)) {
                    buyLiveCourse();
                }else{
                    buyCourse();
                }
            } else {
                ToastUtils.show(R.string.wait_for_collect);
                requestOutline();
            }

        }
    }

    /**
     * 购买精聊课程
     */
    public void buyCourse() {
        Logger.debug(TAG, "购买参数:   serviceAID:" + serviceAid + ",goodsTitle：" + goodsTitle + ",episodes:" + episodes
                + ",price:" + price + ",cloudUserName:" + cloudUserName);
        // Only five fields are checked; teacherGuid and courseType are passed even if null. A
        // missing field gives the user no message, only a log line. For example, if the teacher
        // reply has not arrived, cloudUserName is null and the click does nothing visible.
        if (!StringUtils.isEmpty(serviceAid) && !StringUtils.isEmpty(goodsTitle) && !StringUtils.isEmpty(episodes)
                && !StringUtils.isEmpty(price) && !StringUtils.isEmpty(cloudUserName)) {
            Intent intent = new Intent(context, CloudCourseOrderActivity.class);
            // The mFrom value differs between the two purchase paths: "classCareful" here,
            // "liveCourse" in buyLiveCourse.
            intent.putExtra("mFrom", "classCareful");
            intent.putExtra("serviceAID", serviceAid);
            intent.putExtra("goodsTitle", goodsTitle);
            intent.putExtra("episodes", episodes);
            intent.putExtra("price", price);
            intent.putExtra("cloudUserName", cloudUserName);
            intent.putExtra("teacherGUID", teacherGuid);
            intent.putExtra("courseType", courseType);
            startActivity(intent);
        } else {
            Logger.error(TAG, "购买参数缺少");
        }
    }

    /**
     * 购买直播课程
     */
    public void buyLiveCourse() {
        Logger.debug(TAG, "购买参数:   serviceAID:" + serviceAid + ",goodsTitle：" + goodsTitle + ",episodes:" + episodes
                + ",price:" + price + ",cloudUserName:" + cloudUserName + ",serviceStartDay:" + serviceStartDay
                + ",serviceEndDay:" + serviceEndDay + ",serviceDetails:" + serviceDetails + ",courseName:" + courseName
                + ",subjectName:" + subjectName + ",serviceDuration:" + serviceDuration + ",schoolGUID:" + schoolGuid
                + ",teacherGUID:" + teacherGuid + ",classGUID:" + classGuid + ",boughtStartDay:" + boughtStartDay
                + ",boughtEndDay:" + boughtEndDay + ",maximize:" + maximize);
        // Needs fourteen non-empty fields: the five of buyCourse plus eight online-course fields
        // from storeCourseInfo and teacherGuid. serviceDetails, boughtStartDay and boughtEndDay
        // are sent without a check.
        if (!StringUtils.isEmpty(serviceAid) && !StringUtils.isEmpty(goodsTitle) && !StringUtils.isEmpty(episodes)
                && !StringUtils.isEmpty(price) && !StringUtils.isEmpty(cloudUserName)
                && !StringUtils.isEmpty(serviceStartDay) && !StringUtils.isEmpty(serviceEndDay)
                && !StringUtils.isEmpty(courseName) && !StringUtils.isEmpty(subjectName)
                && !StringUtils.isEmpty(serviceDuration) && !StringUtils.isEmpty(schoolGuid)
                && !StringUtils.isEmpty(classGuid) && !StringUtils.isEmpty(teacherGuid)
                && !StringUtils.isEmpty(maximize)) {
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
        } else {
            Logger.error(TAG, "购买参数缺少");
        }
    }

    /**
     * Null until an online course's details reply is stored; for fine-talk courses this class
     * never sets it.
     */
    public String getBoughtEndDay() {
        return boughtEndDay;
    }

    private void showMoreIntroduction() {
        CourseMoreIntroductionFragment fragment = new CourseMoreIntroductionFragment();
        // Passes the raw details reply and the teacher info as they stand; either is null if its
        // reply has not arrived.
        fragment.setData(courseType, teacherInfo,courseData);
        fragment.show(getSupportFragmentManager(), "CourseMoreIntroductionFragment");
    }

    public boolean isPurchased() {
        // Only the exact text "1" counts as purchased. Null before the status reply, "0", or the
        // text "null" all read as not purchased.
        return "1".equals(purchasedState);
    }

    private void collectCourse() {
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAid);
        // collectOrigin reuses courseType, so the collect is tagged with the course kind. The
        // reply sets collectAid and collectedState in logInfo.
        params.put("collectOrigin", courseType);
        courseApi.collectCourse(this, params, this);
    }

    private void cancelCollect() {
        RequestParams params = new RequestParams();
        // Cancels by collectAid, not by serviceAid.
        params.put("collectAID", collectAid);
        courseApi.cancelCollectCourse(this, params, this);
    }

    private void storeCourseInfo(Object data) {
        // Type "2" reads the fine-talk bean and stores only the title, episodes, price and image.
        // Any other courseType, null included, is read as an online course.
        if ("2".equals(courseType)) {
            FineTalkDetailsBean details = (FineTalkDetailsBean) data;
            FineTalkDetailsBean.DataBean.GoodsDetailsBean goodsDetails = details.getData().getGoodsDetails();
            FineTalkDetailsBean.DataBean.ServiceInfoBean serviceInfo = details.getData().getServiceInfo();

            goodsTitle = serviceInfo.getTitle();
            episodes = serviceInfo.getEpisodes();
            price = serviceInfo.getPrice();
            courseImageUrl = serviceInfo.getCourseImage();
        } else {
            OnlineCourseDetailsBean details = (OnlineCourseDetailsBean) data;
            OnlineCourseDetailsBean.DataBean.GoodsDetailsBean goodsDetails = details.getData().getGoodsDetails();
            OnlineCourseDetailsBean.DataBean.ServiceInfoBean serviceInfo = details.getData().getServiceInfo();

            goodsTitle = serviceInfo.getTitle();
            episodes = serviceInfo.getEpisodes();
            price = serviceInfo.getPrice();
            serviceStartDay = serviceInfo.getServiceStartDay();
            serviceEndDay = serviceInfo.getServiceEndDay();
            serviceDetails = goodsDetails.getDetails();
            // Empty details are stored as "", so the live order screen gets a non-null extra even
            // though buyLiveCourse does not check this field.
            if (StringUtils.isEmpty(serviceDetails)){
                serviceDetails = "";
            }
            schoolGuid = serviceInfo.getSchoolGUID();
            classGuid = serviceInfo.getClassGUID();
            boughtStartDay = serviceInfo.getBoughtStartDay();
            boughtEndDay = serviceInfo.getBoughtEndDay();
            // Whole months between the service start and end days, parsed as yyyy-MM-dd, turned
            // into text by the trailing +"".
            serviceDuration = DateUtils.monthsBetween(serviceInfo.getServiceStartDay(), serviceInfo.getServiceEndDay(), "yyyy-MM-dd")+"";
            maximize = serviceInfo.getMaximize();
            courseImageUrl = serviceInfo.getCourseImage();
            courseName = serviceInfo.getCourseName();
            subjectName = serviceInfo.getSubjectName();
        }
    }

    private void enterFullScreen() {
        // A view can have only one parent, so it is detached from the small player before being
        // added to the full-screen container; adding it first would throw.
        playerContainer.removeView(videoView);
        fullScreenContainer.addView(videoView);
        fullScreenContainer.setVisibility(View.VISIBLE);
        // Player controls are enabled only while in full screen and are disabled again on exit.
        videoView.enableControls();

        // Focus moves off the buttons to the full-screen container.
        fullScreenContainer.requestFocus();

        // onKeyDown reads this flag to send keys to the player and to let Back leave full screen.
        fullScreenShowing = true;
    }

    private void exitFullScreen() {
        fullScreenShowing = false;

        fullScreenContainer.removeView(videoView);
        playerContainer.addView(videoView);
        videoView.disableControls();

        fullScreenContainer.setVisibility(View.GONE);

        // Focus returns to the button that opens full screen.
        fullScreenButton.requestFocus();
    }

    private void requestPurchaseInfo() {
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAid);
        params.put("goodsSource", courseType);
        // User class, status and role type come from the current role in SessionStore.
        params.put("userClassGUID", SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId());
        params.put("userStatus", SessionStore.getCurRoleInfo(MyApplication.getInstance()).getStatus());
        params.put("userIdent", SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType());
        // Like the other requests, the reply comes back through this activity's RequestLogger
        // methods.
        courseApi.loadMixedServiceStatus(this, params, this);
    }

    // 读取意图数据  serviceAID 和 courseType ，teacherGUID 
    private void readLaunchIntent() {
        // Launch path; onNewIntent calls readIntentExtras directly with the new intent.
        readIntentExtras(getIntent());
    }

    // 读取意图数据  serviceAID 和 courseType ，teacherGUID
    private void readIntentExtras(Intent intent){
        // Missing extras become null, and the requests are still sent with those values.
        serviceAid = intent.getStringExtra("serviceAID");
        courseType = intent.getStringExtra("courseType");
        teacherGuid = intent.getStringExtra("teacherGUID");
    }

    // 数据加载
    private void loadData() {
        // The four requests are independent, so their replies can reach logInfo in any order.
        requestCourseDetails();
        requestPurchaseInfo();
        requestTeacherInfo();
        requestOutline();
    }

    /**
     * 请求课程详情
     */
    public void requestCourseDetails() {
        RequestParams paramsGoods = new RequestParams();
        paramsGoods.put("serviceAID", serviceAid);
        paramsGoods.put("goodsSource", courseType);
        // The same call serves both course kinds; showCourseDetails and storeCourseInfo cast its
        // reply by courseType.
        courseApi.loadFineTalkDetails(this, paramsGoods, this);
    }

    /**
     * 请求老师个人信息
     */
    public void requestTeacherInfo() {
        RequestParams paramsTeacher = new RequestParams();
        // The current role is read from SessionStore at request time, so a role change applies to
        // the next request.
        CurRoleInfo userInfo = SessionStore.getCurRoleInfo(MyApplication.getInstance());
        paramsTeacher.put("teacherGUID", teacherGuid);
        paramsTeacher.put("userIdent", userInfo.getRoleType());
        paramsTeacher.put("userClassGUID", userInfo.getClassId());
        courseApi.loadTeacherIntroduction(this, paramsTeacher, this);
    }

    /**
     * 请求课程大纲
     */
    public void requestOutline() {
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAid);
        params.put("serviceType", courseType);
        // The reply is shown by showOutline, which also auto-selects a lesson.
        courseApi.loadCourseOutline(this, params, this);
    }


    /**
     * 选中大纲中的课时
     */
    void selectOnlineLesson(OnlineCourseOutLineBean.DataBean dataBean){
        videoView.getVideoPbBuffering().setVisibility(View.VISIBLE);
        Log.d(TAG, "playSelect: dataBean"+dataBean);
        // DateUtils.compareToRange sorts the lesson into 0, 1 or 2. For 0 the lesson plays and the
        // saved status tip is restored. For 1 it plays only when the course is purchased. For 2
        // nothing plays and a not-started message is shown. Any other value leaves the buffering
        // indicator visible with no message.
        int type = DateUtils.compareToRange(dataBean.getStartTime(), dataBean.getEndTime(),System.currentTimeMillis());
        if (type == 0) {
            // A previous selection may have left a buy or not-started message in statusText, so
            // the saved purchase text is put back.
            statusText.setText(statusTip);
            playOnlineVideo(dataBean);
        }else if (type == 1){
            // isPurchased is false until the status reply arrives, so a lesson chosen before then
            // gets the buy message.
            if (isPurchased()){
                playOnlineVideo(dataBean);
            }else{
                videoView.showErrorMessage("直播视频请购买观看");
                statusText.setText("直播视频请购买观看");
            }
        }else if (type == 2){
            videoView.showErrorMessage("视频尚未开始");
            statusText.setText("视频尚未开始");
        }


    }


    /**
     * 自动播放视频
     * @param courseList
     * @return 要自动播放的视频索引，没有时为 -1
     */
    private int findCurrentLessonIndex(List<OnlineCourseOutLineBean.DataBean> courseList){
        // Walks lessons in list order and stops at the first one that has ended or is in progress;
        // lessons still to come are skipped.
        for (int i = 0; i < courseList.size(); i++) {
            String  startTime = courseList.get(i).getStartTime(),
                    endTime = courseList.get(i).getEndTime();

            // Times are parsed as yyyy-MM-dd HH:mm:ss; a lesson whose time fails to parse is
            // skipped through the catch.
            SimpleDateFormat sdf = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                long startStamp = sdf.parse(startTime).getTime(),endStamp = sdf.parse(endTime).getTime();
                long currentStamp = System.currentTimeMillis();
                //now > end
                if (currentStamp>endStamp){
                    return i;
                }else if (currentStamp>startStamp&&currentStamp<endStamp){
                    if(isPurchased()){
                        return i;
                    }else{
                        // Unpurchased viewers are moved past a live lesson to the next one unless
                        // it is the last. Example: lessons [future, live, future], not purchased:
                        // index 0 is skipped, index 1 is live, and since the size 3 is not 2,
                        // index 2 is returned. With only [future, live], index 1 is returned.
                        if (courseList.size() == i+1){
                            return i;
                        }else{
                            return i+1;
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Returned when every lesson is in the future or fails to parse; showOutline then falls
        // back to index 0.
        return -1;
    }
    /**
     * 播放精聊视频
     * @param fineTalkBean
     */
    void playFineTalkVideo(CourseFineTalkBeanOutLineBean.DataBean fineTalkBean){

        // Without a title, the name is built from the times: the first 16 characters of the start
        // (date, hours and minutes) and characters 11 to 15 of the end (hours and minutes), giving
        // "yyyy-MM-dd HH:mm-HH:mm". Both times must be at least 16 characters long.
        if (TextUtils.isEmpty(fineTalkBean.getTitle())){
            videoView.setTittle(fineTalkBean.getStartTime().substring(0,16)+"-"+fineTalkBean.getEndTime().substring(11,16));
        }else{
            videoView.setTittle(fineTalkBean.getTitle());
        }

        // 课件
        String hlsUrl = null;
        // The courseware address is preferred and the file address is used only when courseware is
        // empty; if both are empty, null is sent.
        if (!TextUtils.isEmpty(fineTalkBean.getCoursewareUri())){
            hlsUrl = fineTalkBean.getCoursewareUri();
        } else if (!TextUtils.isEmpty(fineTalkBean.getFileUri())){
            hlsUrl = fineTalkBean.getFileUri();
        }

        // contentSource must be non-null because equals is called on it. "1" passes false as the
        // third argument and any other value passes true.
        if (fineTalkBean.getContentSource().equals("1")){
            videoUrlLoader.requestServiceUrl(fineTalkBean.getStorageServerID(), hlsUrl,false, this);
        }else{
            videoUrlLoader.requestServiceUrl(fineTalkBean.getStorageServerID(), hlsUrl,true, this);
        }
    }
    /**
     * 请求播放更新课中视频
     * @param lessonBean
     */
    private void playOnlineVideo(OnlineCourseOutLineBean.DataBean lessonBean){

        /*
        以开始时间和结束时间作为更新课程标题信息
         */
        String startTime = lessonBean.getStartTime(),
                endTime = lessonBean.getEndTime();
        // Same fallback title rule as in playFineTalkVideo; both times need at least 16
        // characters.
        String defaultTitle = startTime.substring(0,16)+"-"+endTime.substring(11,16);
        videoView.setTittle(TextUtils.isEmpty(lessonBean.getTitle())?defaultTitle:lessonBean.getTitle());

        // getForever must be non-null. "1" takes the recorded-lesson path by storage server and
        // courseware address; every other value takes the live path.
        if (lessonBean.getForever().equals("1")){
            // 获取课后录像
            videoUrlLoader.requestServiceUrl(lessonBean.getStorageServerID(), lessonBean.getCoursewareUri(),false, this);
        }else{
            // 获取课中直播
            CourseVideoInfo courseVideoInfo = new CourseVideoInfo();
            courseVideoInfo.setClassCameraGUID(lessonBean.getTeachingCameraGUID());
            courseVideoInfo.setCourseVideoGUID(lessonBean.getCourseVideoGUID());
            courseVideoInfo.setClassGUID(lessonBean.getClassGUID());
            courseVideoInfo.setTeacherGUID(lessonBean.getTeacherGUID());
            courseVideoInfo.setSubjectName(lessonBean.getSubjectName());
            courseVideoInfo.setCourseName(lessonBean.getCourseName());
            courseVideoInfo.setStartTime(lessonBean.getStartTime());
            courseVideoInfo.setEndTime(lessonBean.getEndTime());
            // The live request carries the CourseVideoInfo, which playUrl later reads from
            // values[1] to get the live end time for rtmp addresses.
            videoUrlLoader.requestPlayUrl(courseVideoInfo,false, this);
        }
    }

    private void playUrl(Object... values){
        // values[0] is the play address. values[1] is read only for rtmp addresses in the
        // purchased branch, and must then be a CourseVideoInfo.
        String playURL = (String) values[0];
        Logger.debug(TAG, "requestSuccess: playURL"+playURL);
        // Only "0" limits playback. Live courses (type "1") get 5*60*1000 = 300000 ms and other
        // types 1*60*1000 = 60000 ms, each with a buy prompt as the subtitle. courseType must be
        // non-null here.
        if ("0".equals(purchasedState)) {
            // 试看时长区分
            if (courseType.equals("1")){

                videoView.setLimitLength(5*60*1000);
                videoView.setSubtitle(getString(R.string.open_live_duration_status), true);
            }else{
                videoView.setLimitLength(1*60*1000);
                videoView.setSubtitle("体验观看一分钟，完整观看请立即购买课程", true);
            }
        } else {
            videoView.setSubtitle("", false);
            // Addresses starting with "rtmp" are handled as live streams: the lesson's end time,
            // parsed as yyyy-MM-dd HH:mm:ss, becomes the player's live end time. A parse failure
            // only prints the trace, and playback still starts.
            if (playURL.startsWith("rtmp")){
                SimpleDateFormat sdf = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");

                try {
                    long l = sdf.parse(((CourseVideoInfo)values[1]).getEndTime()).getTime();
                    videoView.setLiveEndTime(l);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }

        // The address is set in every case, limited or not.
        videoView.setUrl(playURL);
    }

    private void showOutline(Object data) {
        // Only "1" reads the online outline; any other courseType, null included, is read as fine
        // talk.
        if ("1".equals(courseType)) {
            OnlineCourseOutLineBean courseOutLineBean = (OnlineCourseOutLineBean) data;
            List<OnlineCourseOutLineBean.DataBean> lessonInfo = courseOutLineBean.getData();
            OnlineVideoListAdapter adapter = new OnlineVideoListAdapter(context, lessonInfo);
            courseList.setAdapter(adapter);
            adapter.setItemClickListener(new OnlineLessonClickListener(this,lessonInfo));

            if (lessonInfo != null && lessonInfo.size() > 0) {
                // -1 becomes 0, so the first lesson is tried, and selectOnlineLesson still applies
                // its time and purchase rules to it.
                int lessonIndex = findCurrentLessonIndex(lessonInfo);
                // 没有可自动播放的课时则选中第一节
                if (lessonIndex < 0) {
                    lessonIndex = 0;
                }
                OnlineCourseOutLineBean.DataBean lessonItem = lessonInfo.get(lessonIndex);
                selectOnlineLesson(lessonItem);
                emptyTipView.setVisibility(View.GONE);
            } else {
                emptyTipView.setVisibility(View.VISIBLE);
                // preSale is set by showCourseDetails, so it is still false if the outline reply
                // arrives before the details reply.
                if (preSale){
                    emptyTipView.setText("该课程为预售课程，暂无内容\n请开课后前来观看");
                }else{
                    emptyTipView.setText("暂无课程视频\n请联系客服人员400-000-0000");
                }

            }
        }else{
            CourseFineTalkBeanOutLineBean courseFineTalkBeanOutLineBean = (CourseFineTalkBeanOutLineBean) data;
            List<CourseFineTalkBeanOutLineBean.DataBean> fineTalkVideoInfo = courseFineTalkBeanOutLineBean.getData();
            FineTalkVideoListAdapter adapter = new FineTalkVideoListAdapter(context, fineTalkVideoInfo);
            courseList.setAdapter(adapter);

            if (fineTalkVideoInfo != null&&fineTalkVideoInfo.size()>0) {
                // Fine-talk outlines always start with the first item and skip the time and
                // purchase checks used for online lessons.
                CourseFineTalkBeanOutLineBean.DataBean dataBean = fineTalkVideoInfo.get(0);
                playFineTalkVideo(dataBean);
                emptyTipView.setVisibility(View.GONE);
            } else {
                emptyTipView.setVisibility(View.VISIBLE);
                emptyTipView.setText("暂无课程视频\n请联系客服人员400-000-0000");
            }

            adapter.setItemClickListener(new FineTalkLessonClickListener(this,fineTalkVideoInfo));
        }
    }

    @Override
    public void logInfo(String requestCode, Object... values) {
        // values[0] is the payload for every code; the collect codes also carry a message.
        Object data = values[0];

        if (ApiConstants.COURSE_OUTLINE.equals(requestCode)) {
             showOutline(data);
        } else if ("url".equals(requestCode)) {
            playUrl(values);
        } else if (ApiConstants.COURSE_DETAILS.equals(requestCode)) {
            // courseData is stored first. showCourseDetails then fills the views, and
            // storeCourseInfo fills the purchase fields.
            courseData = data;
            showCourseDetails(data);
            storeCourseInfo(data);
            // If the status reply came first, applyPurchaseState ran with price and dates still
            // null; running it again here, with the same map, uses the real values. If details
            // come first, the later status reply does the applying.
            if (extraParams != null) {
                applyPurchaseState(extraParams);
            }
        } else if (ApiConstants.TEACHER_INFO.equals(requestCode)) {
            /**
             * teacherInfo存储老师的信息
             */
            teacherInfo = (TeacherIntroductionInfo) data;
            // The teacher name is needed by both buy methods.
            cloudUserName = teacherInfo.getData().getTeacherInfo().getCloudUserName();
            teacherNameText.setText("授课老师：" + cloudUserName);
            setupRelativeCourses();
        } else if (ApiConstants.COURSE_STATUS.equals(requestCode)) {
            // The map is stored before use so a later details reply can apply it again.
            extraParams = (Map<String, Object>) values[0];
            renderCollectState(extraParams);
            applyPurchaseState(extraParams);
        } else if (ApiConstants.COLLECT.equals(requestCode)) {
            // A collect reply carries the new collect key in values[0] and a message in values[1].
            collectedState = "1";
            collectAid = (String) values[0];
            ToastUtils.show((String) values[1]);
            // collectedState was just set to "1", so the collected text is always chosen here.
            collectButton.setText("1".equals(collectedState) ? context.getString(R.string.is_collected) : context.getString(R.string.no_collect));
            updateButtonIcons();
        } else if (ApiConstants.CANCEL_COLLECT.equals(requestCode)) {
            // A cancel reply carries only a message; collectAid is kept for the next collect
            // click.
            collectedState = "0";
            ToastUtils.show(((String) values[0]));
            collectButton.setText("1".equals(collectedState) ? context.getString(R.string.is_collected) : context.getString(R.string.no_collect));
            updateButtonIcons();
        }
    }

    private void showCourseDetails(Object data) {
        if ("2".equals(courseType)) {
            FineTalkDetailsBean details = (FineTalkDetailsBean) data;
            FineTalkDetailsBean.DataBean.GoodsDetailsBean goodsDetails = details.getData().getGoodsDetails();
            FineTalkDetailsBean.DataBean.ServiceInfoBean serviceInfo = details.getData().getServiceInfo();

            lessonCountText.setText(serviceInfo.getEpisodes()+ "次课");
            titleText.setText(serviceInfo.getTitle());
            buyCountText.setText("购买" + serviceInfo.getBoughtCount() + "人");
            // avgRate is parsed once, and the same number drives both the stars and the "星" text.
            double v = PriceFormatter.parseDouble(details.getData().getAvgRate());
            float rating = (float) v;
            ratingBar.setRating(rating);
            ratingText.setText(v + "星");
            // Only the exact text "0" is free; "0.00" is parsed and shown with ¥. Any other price
            // must parse as a double, or Double.parseDouble throws NumberFormatException.
            if ("0".equals(serviceInfo.getPrice())){
                priceText.setText(R.string.price_free);
            }else{
                double cost = Double.parseDouble(serviceInfo.getPrice());
                priceText.setText("¥ "+PriceFormatter.format(cost));
            }
            String goodsDetailText = goodsDetails.getDetails();
            detailsText.setText(StringUtils.isEmpty(goodsDetailText)?"暂未填写":goodsDetailText);
        }else {
            OnlineCourseDetailsBean details = (OnlineCourseDetailsBean) data;
            OnlineCourseDetailsBean.DataBean.GoodsDetailsBean goodsDetails = details.getData().getGoodsDetails();
            OnlineCourseDetailsBean.DataBean.ServiceInfoBean serviceInfo = details.getData().getServiceInfo();
            // Online courses show the months between the service days, not an episode count.
            lessonCountText.setText(DateUtils.monthsBetween(serviceInfo.getServiceStartDay(),serviceInfo.getServiceEndDay(),"yyyy-MM-dd")+ "个月");
            titleText.setText(serviceInfo.getTitle());
            buyCountText.setText("购买" + serviceInfo.getBoughtCount() + "人");

            String startDay = serviceInfo.getServiceStartDay();
            // preSale is true when the service start day is after today, comparing yyyy-MM-dd
            // dates.
            preSale = DateUtils.isAfter(startDay, DateUtils.getCurrentDate("yyyy-MM-dd") , "yyyy-MM-dd");

            double v = PriceFormatter.parseDouble(details.getData().getAvgRate());
            float rating = (float) v;
            ratingBar.setRating(rating);
            ratingText.setText(v + "星");
            if ("0".equals(serviceInfo.getPrice())){
                priceText.setText(R.string.price_free);
            }else{
                // maximize "1" shows the price as a whole; any other value shows it per month with
                // "/月".
                if ("1".equals(serviceInfo.getMaximize())){
                    double cost = Double.parseDouble(serviceInfo.getPrice());
                    priceText.setText("¥"+PriceFormatter.format(cost));
                }else{
                    double cost = Double.parseDouble(serviceInfo.getPrice());
                    priceText.setText("¥"+PriceFormatter.format(cost)+"/月");
                }

            }
            detailsText.setText("开课时段"+serviceInfo.getServiceStartDay()+"至"+serviceInfo.getServiceEndDay());
        }

    }

    private void renderCollectState(Map<String, Object> data) {
        // String.valueOf turns a missing or null entry into the text "null", so collectAid is
        // non-null after any status reply, and onClick stops asking the user to wait.
        collectAid = String.valueOf(data.get("collectAID"));
        collectedState = String.valueOf(data.get("collected"));

        /*
        收藏按钮 显示
         */
        collectButton.setText("1".equals(collectedState) ? context.getString(R.string.is_collected) : context
                .getString(R.string.no_collect));
        updateButtonIcons();
    }

    private void applyPurchaseState(Map<String, Object> data) {
        // The same String.valueOf rule applies: a missing "purchased" entry becomes "null", which
        // counts as not purchased but is non-null, so the buy button goes ahead.
        purchasedState = String.valueOf(data.get("purchased"));
        maximize = String.valueOf(data.get("maximize"));
        String actualPrice = String.valueOf(data.get("vipCourse"));

        // Purchased live course: the buy button is hidden only when maximize is "1"; otherwise it
        // is shown as now_buy. Example: price "120", vipCourse "0", maximize "0" gives
        // purchased_duration_status filled with boughtStartDay and boughtEndDay.
        if ("1".equals(purchasedState)) {
            if ("1".equals(courseType)){

                    if ("1".equals(maximize)){
                        buyButton.setVisibility(View.GONE);
                    }else{
                        buyButton.setText(R.string.now_buy);
                        buyButton.setVisibility(View.VISIBLE);
                    }
                // price comes from storeCourseInfo and is null before the details reply, so "0"
                // cannot match then.
                if ("0".equals(price)){
                    statusText.setText(R.string.purchased_status);
                }else{
                    if ("1".equals(actualPrice)){
                        statusText.setText(R.string.purchased_status);
                    }else{
                        if ("1".equals(maximize)){
                            String str = String.format(getString(R.string.purchased_duration_status), serviceStartDay, serviceEndDay) ;
                            statusText.setText(str);
                        }else{
                            String str = String.format(getString(R.string.purchased_duration_status), boughtStartDay, boughtEndDay) ;
                            statusText.setText(str);
                        }
                    }
                }
            }else{
                // Purchased courses of any type other than "1" hide the buy button and show the
                // plain purchased text.
                buyButton.setVisibility(View.GONE);
                statusText.setText(R.string.purchased_status);
            }

        } else {
                // Not purchased: the buy_course button is shown. courseType must be non-null
                // because equals is called on it.
                buyButton.setText(R.string.buy_course);
                buyButton.setVisibility(View.VISIBLE);
            if (courseType.equals("1")){
                statusText.setText(R.string.open_live_duration_status);
            }else{
                statusText.setText("体验观看一分钟，完整观看请立即购买课程");
                }
            }
        /*
        对要记录的状态信息赋值
         */
        statusTip = statusText.getText();

        // D-pad left from actionButton skips the hidden buy button and goes to collect.
        if (buyButton.getVisibility() != View.VISIBLE) {
            actionButton.setNextFocusLeftId(R.id.btn_collect);
        } else {
            actionButton.setNextFocusLeftId(R.id.btn_buy);
        }
    }

    @Override
    public void logError(String requestCode, Request request, Exception e, Object... values) {
        // Only the url, collect and cancel codes have visible handling; failed outline, details,
        // teacher and status requests leave the views as they were.
        if (ApiConstants.COURSE_OUTLINE.equals(requestCode)) {
        } else if ("url".equals(requestCode)) {
            // For "url", values[0] must be a String message, which the player shows.
            videoView.showErrorMessage((String) values[0]);
        } else if (ApiConstants.COURSE_DETAILS.equals(requestCode)) {
        } else if (ApiConstants.TEACHER_INFO.equals(requestCode)) {

        } else if (ApiConstants.COURSE_STATUS.equals(requestCode)) {

        } else if (ApiConstants.COLLECT.equals(requestCode)) {
            // Collect and cancel failures show the same wait toast as an early click.
            ToastUtils.show(R.string.wait_for_collect);
        } else if (ApiConstants.CANCEL_COLLECT.equals(requestCode)) {
            ToastUtils.show(R.string.wait_for_collect);
        }
    }

    @Override
    public void logDebug(String requestCode, Object... values) {
        // Handles the same codes as logError. Collect and cancel messages go through
        // String.valueOf, so a value that is not a string still shows.
        if (ApiConstants.COURSE_OUTLINE.equals(requestCode)) {
        } else if ("url".equals(requestCode)) {
            videoView.showErrorMessage((String) values[0]);
        } else if (ApiConstants.COURSE_DETAILS.equals(requestCode)) {
        } else if (ApiConstants.TEACHER_INFO.equals(requestCode)) {
        } else if (ApiConstants.COURSE_STATUS.equals(requestCode)) {
        } else if (ApiConstants.COLLECT.equals(requestCode)) {
            ToastUtils.show(String.valueOf(values[0]));
        } else if (ApiConstants.CANCEL_COLLECT.equals(requestCode)) {
            ToastUtils.show(String.valueOf(values[0]));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug(TAG, "onKeyDown: ");
        // In full screen, Back leaves full screen and is consumed; other keys go to the player and
        // then also to super.
        if (fullScreenShowing) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exitFullScreen();
                return true;
            } else {
                videoView.onKeyDown(keyCode, event);
            }
        } else {
            // Outside full screen, a DPAD_CENTER key that reaches the activity opens full screen
            // when the player is ready; the key still passes to super.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (!fullScreenShowing && videoView.isPlaybackReady()) {
                    enterFullScreen();
                } else {
                    ToastUtils.show("只有正在播放的视频可全屏哟");
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.debug(TAG, "onKeyUp: ");
        // Key-up events are forwarded to the player only in full screen, matching onKeyDown.
        if (fullScreenShowing) {
            videoView.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

}
