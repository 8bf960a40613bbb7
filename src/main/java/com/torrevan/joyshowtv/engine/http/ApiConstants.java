/*
 * Holds the server base address, a lookup of its configured value, and the request and page
 * addresses the app uses, grouped by feature. Each address joins a path to BASE_URL, whose
 * trailing slash separates the two. The extra names for a request are plain aliases of its first
 * constant. Only getBaseUrl does any work at call time.
 */
package com.torrevan.joyshowtv.engine.http;

import android.content.Context;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.engine.MyApplication;

/**
 * 接口地址
 *
 * The models report each reply under the URL they posted to, so a screen's tag for a request is
 * the same value as the model's URL name for it: each group below is one request under all the
 * names its callers use.
 */
public class ApiConstants {

    /**
     * Default of the base_url setting (res/values/config.xml).
     */
    public static final String BASE_URL = "http://127.0.0.1:18080/";

    /**
     * Reads the base_url setting through the application context; BASE_URL before the
     * application exists or when the setting is empty.
     */
    public static String getBaseUrl() {
        Context context = MyApplication.getInstance();
        if (context == null) {
            return BASE_URL;
        }
        // The value comes from the string resource for the current configuration, so a build or a
        // resource qualifier can supply a different base.
        String baseUrl = context.getString(R.string.base_url);
        // Any non-empty setting is returned exactly as written, with no check of its form.
        return baseUrl.isEmpty() ? BASE_URL : baseUrl;
    }

    // 登录
    public static final String SMS_CODE_URL = BASE_URL + "APPCloudUser/sendSmsCode";
    /**
     * Every address here is a compile-time constant, so other classes copy its value when they are
     * compiled, and a change here takes effect there only once they are rebuilt. An alias is the
     * same interned string as its group's first constant, so equals and == both match.
     */
    public static final String SMS_CODE_API = SMS_CODE_URL;
    public static final String GET_VERIFY_CODE = SMS_CODE_URL;
    // 语音验证码
    public static final String VOICE_CODE_URL = BASE_URL + "APPCloudUser/sendVoiceCode";
    public static final String VOICE_CODE_API = VOICE_CODE_URL;
    public static final String GET_VOICE_CODE = VOICE_CODE_URL;
    public static final String LOGIN_URL = BASE_URL + "APPCloudUser/login";
    public static final String LOGIN_API = LOGIN_URL;
    public static final String LOGIN = LOGIN_URL;
    // 扫码登录: the QR code holds QR_CODE_URL?nonce=..., and the app polls QR_LOGIN_STATUS_URL with the nonce
    public static final String QR_CODE_URL = BASE_URL + "APPCloudUser/qrLogin";
    public static final String QR_LOGIN_URL = QR_CODE_URL;
    /**
     * From here, QR_LOGIN_API and QR_LOGIN_STATUS alias the polling request, while QR_LOGIN_URL
     * above aliases the address put into the code. These are two different requests.
     */
    public static final String QR_LOGIN_STATUS_URL = BASE_URL + "APPCloudUser/getQrLoginStatus";
    public static final String QR_LOGIN_API = QR_LOGIN_STATUS_URL;
    public static final String QR_LOGIN_STATUS = QR_LOGIN_STATUS_URL;

    // 用户角色
    public static final String USER_ROLE_URL = BASE_URL + "APPCloudUser/getUserRoles";
    /**
     * ROLE_INFO_LOADED is a request address like its neighbours, the same string as USER_ROLE_URL.
     */
    public static final String ROLE_INFO_LOADED = USER_ROLE_URL;
    public static final String URL_USER_ROLE = USER_ROLE_URL;
    // 退出登录
    public static final String LOGOUT_URL = BASE_URL + "APPCloudUser/logout";
    public static final String LOGOUT_REQUEST = LOGOUT_URL;
    public static final String URL_LOGOUT = LOGOUT_URL;

    // 版本更新
    public static final String APP_VERSION_URL = BASE_URL + "APPVersion/getLatestVersion";
    // 服务器时间
    public static final String TIME_STANDARD_URL = BASE_URL + "APPSystem/getServerTime";
    public static final String TIME_STANDARD = TIME_STANDARD_URL;
    public static final String URL_SERVER_TIME = TIME_STANDARD_URL;

    // 云课堂首页
    public static final String GRADE_MAP_URL = BASE_URL + "AppCloudClass/getGradeMap";
    /**
     * This grade map belongs to the class section. TAG_GRADE_MAP in the member section is a
     * different request with its own path.
     */
    public static final String GRADES = GRADE_MAP_URL;
    public static final String GRADE_MAP = GRADE_MAP_URL;
    public static final String TAGS_URL = BASE_URL + "AppCloudClass/getSubjectTags";
    public static final String TAGS = TAGS_URL;
    /**
     * GET_SUBJECT_LIST is the subject tags request, not a separate list.
     */
    public static final String GET_SUBJECT_LIST = TAGS_URL;
    public static final String CAROUSEL_IMAGES_URL = BASE_URL + "AppCloudClass/getCarouselImages";
    public static final String CAROUSEL_IMAGES = CAROUSEL_IMAGES_URL;
    public static final String GET_CAROUSEL_IMAGES = CAROUSEL_IMAGES_URL;
    // 名师课堂
    public static final String MASTER_COURSE_TYPES_URL = BASE_URL + "AppCloudClass/getFamousTeachers";
    public static final String FAMOUS_TEACHER_CLASSES = MASTER_COURSE_TYPES_URL;
    public static final String GET_FAMOUS_TEACHER_CLASSES = MASTER_COURSE_TYPES_URL;
    /**
     * REGULAR_CLASS_LIST is a third name for the famous teacher request, so a tag under it
     * receives that reply.
     */
    public static final String REGULAR_CLASS_LIST = MASTER_COURSE_TYPES_URL;
    // 精品优课
    public static final String FINE_COURSE_TYPES_URL = BASE_URL + "AppCloudClass/getFineCourses";
    public static final String BOUTIQUE_CLASSES = FINE_COURSE_TYPES_URL;
    public static final String GET_FINE_COURSES = FINE_COURSE_TYPES_URL;
    /**
     * BOUTIQUE_CLASS_LIST likewise names the fine course request.
     */
    public static final String BOUTIQUE_CLASS_LIST = FINE_COURSE_TYPES_URL;
    // 今日直播
    public static final String LIVE_COURSE_TYPES_URL = BASE_URL + "AppCloudClass/getTodayLiveCourses";
    public static final String LIVE_CLASSES = LIVE_COURSE_TYPES_URL;
    public static final String GET_LIVE_COURSES = LIVE_COURSE_TYPES_URL;
    /**
     * TODAY_LIVE_LIST names the same live course request as the two lines above.
     */
    public static final String TODAY_LIVE_LIST = LIVE_COURSE_TYPES_URL;
    // LoadMoreActivity's text result; no request reports under it.
    public static final String GOOD_CLUB_ID_LIST = "goodClubIdList";
    // 按科目查课程
    public static final String COURSE_LIST_URL = BASE_URL + "AppCloudClass/getCourseList";
    public static final String COURSE_LIST = COURSE_LIST_URL;
    /**
     * GET_COURSES_BY_TAG is the course list request under a second name; the address itself holds
     * no tag.
     */
    public static final String GET_COURSES_BY_TAG = COURSE_LIST_URL;

    // 课程详情
    public static final String COURSE_DETAILS_URL = BASE_URL + "AppCloudClass/getGoodsDetail";
    public static final String GOODS_DETAIL = COURSE_DETAILS_URL;
    public static final String COURSE_DETAILS = COURSE_DETAILS_URL;
    public static final String COURSE_OUTLINE_URL = BASE_URL + "AppCloudClass/getCourseOutline";
    public static final String COURSE_OUTLINE = COURSE_OUTLINE_URL;
    public static final String TEACHER_INTRODUCTION_URL = BASE_URL + "AppCloudClass/getTeacherIntroduction";
    public static final String TEACHER_INTRODUCTION = TEACHER_INTRODUCTION_URL;
    public static final String TEACHER_INFO = TEACHER_INTRODUCTION_URL;
    // 购买和收藏状态
    public static final String MIXED_SERVICE_STATUS_URL = BASE_URL + "AppCloudClass/getMixedServiceStatus";
    /**
     * Purchase status and course status are one request, so a screen asking for either receives
     * the same reply.
     */
    public static final String PURCHASE_STATUS = MIXED_SERVICE_STATUS_URL;
    public static final String COURSE_STATUS = MIXED_SERVICE_STATUS_URL;
    /**
     * Collecting and cancelling a collection are separate requests, each with a single extra name.
     */
    public static final String COLLECT_COURSE_URL = BASE_URL + "AppCloudClass/collect";
    public static final String COLLECT = COLLECT_COURSE_URL;
    public static final String CANCEL_COLLECT_COURSE_URL = BASE_URL + "AppCloudClass/cancelCollect";
    public static final String CANCEL_COLLECT = CANCEL_COLLECT_COURSE_URL;
    // 视频地址
    public static final String SERVICE_URL_PRIMARY = BASE_URL + "APPStorage/getServiceUrl";
    public static final String SERVICE_URL_SECONDARY = BASE_URL + "APPStorage/getBackupServiceUrl";

    // 我的学习
    public static final String URL_GET_FAVORITES = BASE_URL + "AppCloudClass/getCollectList";
    /**
     * Favourites and bought courses are separate requests, each with two extra names.
     */
    public static final String GET_MY_FAVORITES = URL_GET_FAVORITES;
    public static final String MY_FAVORITE_LIST = URL_GET_FAVORITES;
    public static final String URL_GET_BOUGHTS = BASE_URL + "AppCloudClass/getBoughtList";
    public static final String GET_MY_BOUGHT = URL_GET_BOUGHTS;
    public static final String MY_BOUGHT_LIST = URL_GET_BOUGHTS;

    // 班级会员
    public static final String VIP_STATUS_URL = BASE_URL + "APPVip/getVipStatus";
    /**
     * The member section uses TAG_ prefixed names, each equal to the URL constant just above it.
     */
    public static final String TAG_VIP_STATUS = VIP_STATUS_URL;
    public static final String VIP_MAP_URL = BASE_URL + "APPVip/getGradeMap";
    public static final String TAG_GRADE_MAP = VIP_MAP_URL;
    public static final String VIP_SERVICE_LIST_URL = BASE_URL + "APPVip/getServiceFreeForVip";
    public static final String TAG_VIP_SERVICE_LIST = VIP_SERVICE_LIST_URL;
    /**
     * MEMBER_COURSE_LIST is the same request as the VIP service list.
     */
    public static final String MEMBER_COURSE_LIST = VIP_SERVICE_LIST_URL;
    public static final String VIP_SERVICE_DETAILS = BASE_URL + "APPVip/getVipServiceDetails";
    /**
     * VIP_SERVICE_DETAILS holds the address, and the three names from here on all alias it.
     */
    public static final String GET_VIP_SERVICE_DETAILS = VIP_SERVICE_DETAILS;
    public static final String VIP_SERVICE_DETAILS_URL = VIP_SERVICE_DETAILS;
    public static final String VIP_DETAIL_URL = VIP_SERVICE_DETAILS;

    // 支付页面 (QR code contents, opened on a phone)
    public static final String MEMBER_ORDER_PAGE_URL = BASE_URL + "H5Pay/memberOrder";
    /**
     * Each page has its own path under H5Pay; its aliases differ only in name.
     */
    public static final String MEMBER_CENTER_PAY_URL = MEMBER_ORDER_PAGE_URL;
    public static final String CLOUD_COURSE_ORDER_PAGE_URL = BASE_URL + "H5Pay/cloudCourseOrder";
    public static final String LIVE_COURSE_ORDER_URL = CLOUD_COURSE_ORDER_PAGE_URL;
    public static final String LIVE_CLASS_PAY_URL = CLOUD_COURSE_ORDER_PAGE_URL;
    public static final String CLASS_CAREFUL_ORDER_PAGE_URL = BASE_URL + "H5Pay/classCarefulOrder";
    public static final String CLASS_CAREFUL_ORDER_URL = CLASS_CAREFUL_ORDER_PAGE_URL;
    public static final String CLASS_CAREFUL_PAY_URL = CLASS_CAREFUL_ORDER_PAGE_URL;

    // 班级视频
    public static final String CLASS_VIDEO_LIST = BASE_URL + "AppHomeCPStudent/getClassCourseWithShareable";
    /**
     * The class video requests have no aliases, so each is known only by its own name.
     */
    public static final String CONCISE_COURSE_LIST = BASE_URL + "AppHomeCPStudent/getConciseCourseList";

    // 互动课堂
    public static final String MASTER_SLAVE_CLASS_INFO = BASE_URL + "APPInteraction/getMasterSlaveClassInfo";
    /**
     * GROUP_DETAIL and MASTER_SLAVE_CLASS_INFO are two separate interaction requests, neither with
     * aliases.
     */
    public static final String GROUP_DETAIL = BASE_URL + "APPInteraction/getGroupDetail";
}
