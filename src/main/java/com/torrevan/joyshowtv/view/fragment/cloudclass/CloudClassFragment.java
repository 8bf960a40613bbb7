/*
 * Drives the cloud-class screen: a left subject menu, a home page of carousel, famous-teacher,
 * fine-course and live-course sections, and a course grid with an empty placeholder. onCreate
 * builds the views, shows the saved grade name and asks for the grade map. Every reply comes back
 * through logInfo, keyed by request id, and each branch refills one list field and pushes it to
 * its adapter. The grade-map branch resolves the grade key that the grade-scoped requests send,
 * then fires them. The list fields are the same instances the adapters were built with, so they
 * are cleared and refilled rather than reassigned.
 */
package com.torrevan.joyshowtv.view.fragment.cloudclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.adapter.cloudclass.HomePageAdapter;
import com.torrevan.joyshowtv.adapter.cloudclass.MenusAdapter;
import com.torrevan.joyshowtv.adapter.cloudclass.SubjectAdapter;
import com.torrevan.joyshowtv.cloudclass.api.CloudClassApi;
import com.torrevan.joyshowtv.bean.cloudclass.CarouselImageInfo;
import com.torrevan.joyshowtv.bean.cloudclass.CourseDataInfo;
import com.torrevan.joyshowtv.bean.cloudclass.CourseTypeInfo;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.view.fragment.base.BaseFragment;
import com.torrevan.joyshowtv.view.widget.myleanback.VerticalGridView;
import com.torrevan.joyshowtv.view.widget.recyclerview.GridItemDecoration;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.engine.handler.focus.FocusStrategy;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class CloudClassFragment extends BaseFragment implements RequestLogger {
    private MenusAdapter menusAdapter;

    private List<String> menuNames = new ArrayList<>();

    private HomePageAdapter homePageAdapter;

    List<CourseDataInfo> courseList = new ArrayList<>();

    /**
     * Replaced in initSubjectList by an adapter bound to the real grid; bindListeners and logInfo
     * run after that, so they use the replacement.
     */
    private SubjectAdapter subjectAdapter = new SubjectAdapter(context, courseList, this.subjectList);

    private List<CarouselImageInfo> carouselList = new ArrayList<>();

    private List<CourseTypeInfo> famousTeacherList = new ArrayList<>();

    private List<CourseTypeInfo> fineCourseList = new ArrayList<>();

    private List<CourseTypeInfo> liveCourseList = new ArrayList<>();

    /**
     * Tag from the time-standard reply, passed with every home-page update; empty until that reply
     * arrives.
     */
    private String selectedTag = "";

    private CloudClassApi requester;

    RecyclerView homePageList;

    LinearLayout clickLayout;

    TextView gradeText;

    /**
     * Key of the grade-map entry whose value equals the grade title text; null until then, and
     * sent as grade or scopeOfGrade by the grade-scoped requests.
     */
    private String grade;

    RecyclerView subjectList;

    RelativeLayout emptyLayout;

    ImageView gradeImage;

    /**
     * Parallel to gradeNames: the image at index i belongs to the name at index i, so both 13-item
     * arrays must keep the same order.
     */
    private int[] gradeImageIds = new int[]{
            R.drawable.grade1, R.drawable.grade2, R.drawable.grade3,
            R.drawable.grade4, R.drawable.grade5, R.drawable.grade6,
            R.drawable.junior1, R.drawable.junior2, R.drawable.junior3,
            R.drawable.senior1, R.drawable.senior2, R.drawable.senior3,
            R.drawable.kindergarten,
    };

    private String[] gradeNames = new String[]{
            "一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
            "初一", "初二", "初三", "高一", "高二", "高三", "幼儿园",
    };


    public CloudClassFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the 1001/1000 pair reloads. The title is updated before the request because the
        // grade-map reply is matched against the title text.
        if (requestCode == 1001 && resultCode == 1000) {
            this.updateGradeTitle();
            requestSubjectList();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before findViews, because findViewById returns null until a root
        // view exists.
        this.setContentLayout(R.layout.fragment_cloud_class);
        this.requester = new CloudClassApi();

        Logger.info("Test", "CloudClassFragment==onCreate");
        findViews();

        // Focus setup reads menuGridView, clickLayout and subjectList, so it follows findViews; it
        // is skipped in touch mode.
        if (!DeviceConfig.isTouchMode) {
            setupFocus();
        }

        // Adapters are created before bindListeners, which sets listeners on menusAdapter and on
        // the replaced subjectAdapter.
        initAdapters();
        bindListeners();
        // 从文件中读取年级名称，更新大的标题，如一年级、二年级等
        this.updateGradeTitle();
        requestSubjectList();
    }

    private void setupFocus() {
        // The menu starts focused on item 0, the "首页" entry added in logInfo.
        getFocusManager().setDefaultFocus(menuGridView, 0);
        // Focused menu items scale by 5% with no border; clickLayout gets a border offset by -1 on
        // both axes and no scale; subjectList uses the default options.
        FocusOptions focusParams = new FocusOptions();
        focusParams.setStrategy(FocusStrategy.STRATEGY_Y_SCALE_N_BORDER);
        focusParams.setScaleX(1.05f);
        focusParams.setScaleY(1.05f);
        getFocusManager().register(menuGridView, focusParams, true);


        FocusOptions focusParams2 = new FocusOptions();
        BorderView.BorderStyleBuilder borderStyle2 = new BorderView.BorderStyleBuilder();
        borderStyle2.setOffsetX(-1f);
        borderStyle2.setOffsetY(-1f);
        focusParams2.setBorder(borderStyle2);
        focusParams2.setStrategy(FocusStrategy.STRATEGY_N_SCALE_Y_BORDER);
        getFocusManager().register(clickLayout, focusParams2, false);
        getFocusManager().register(subjectList);
        // Focusable in touch mode too, so clickLayout can take focus whichever input mode is
        // active.
        clickLayout.setFocusable(true);
        clickLayout.setFocusableInTouchMode(true);
    }

    private void initAdapters() {
        initMenus();
        initHomePageList();
        initSubjectList();
    }


    @Override
    public void logDebug(String requestId, Object... args) {

    }

    @Override
    public void logInfo(String requestId, Object... args) {
        // Each branch reads its payload from args[0] and casts it to the type that this request id
        // delivers.
        if (requestId.equals(ApiConstants.GET_SUBJECT_LIST)) {
            List<String> menus = (List<String>) args[0];
            // The menu is rebuilt with 首页 first, so a reply of [语文, 数学] gives [首页, 语文, 数学], and
            // subject i sits at position i + 1.
            menuNames.clear();
            menuNames.add(0, "首页");
            menuNames.addAll(menus);
            menusAdapter.setMenuNames(menuNames);
            menuGridView.scrollToPosition(0);
            // Posted with no delay, so it runs on a later message-loop turn, after this callback
            // returns.
            menuGridView.postDelayed(new MenuRefreshRunnable(this), 0L);
            // A new subject list puts the screen back on the home page and refreshes its data.
            subjectList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            homePageList.setVisibility(View.VISIBLE);
            requestPageData();
        } else if (requestId.equals(ApiConstants.GET_COURSES_BY_TAG)) {
            List<CourseDataInfo> list = (List<CourseDataInfo>) args[0];
            courseList.clear();
            for (int i = 0; i < list.size(); i++) {
                CourseDataInfo courseDataInfo = list.get(i);
                // Only the two class goods types are kept; for example, 5 results with 2 of 在线课堂
                // and 1 of 课堂精讲 keep 3.
                if (courseDataInfo.getGoodsType().equals("在线课堂") ||
                        courseDataInfo.getGoodsType().equals("课堂精讲")) {
                    courseList.add(courseDataInfo);
                }
            }
            // The grid or the empty view is shown only while the home list is hidden; otherwise
            // courseList is updated but nothing visible changes.
            if (homePageList.getVisibility() == View.GONE) {
                if (courseList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    subjectList.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    subjectList.setVisibility(View.VISIBLE);
                    subjectAdapter.setCourseList(courseList);
                }
            }
        } else if (requestId.equals(ApiConstants.GET_CAROUSEL_IMAGES)) {
            List<CarouselImageInfo> carouselImageList = (List<CarouselImageInfo>) args[0];
            Logger.info("Test", "carouselImageList.size==" + carouselImageList.size());
            carouselList.clear();
            carouselList.addAll(carouselImageList);
            // Each section reply redraws all four sections from the current lists, so sections
            // whose reply has not arrived pass their existing, possibly empty, content.
            homePageAdapter.updateData(carouselList, famousTeacherList, fineCourseList, liveCourseList, selectedTag);
        } else if (requestId.equals(ApiConstants.GET_FAMOUS_TEACHER_CLASSES)) {
            List<CourseTypeInfo> famousTeacherClasses = (List<CourseTypeInfo>) args[0];
            famousTeacherList.clear();
            famousTeacherList.addAll(famousTeacherClasses);
            Logger.info("Test", "famousTeacherClasses.size()=111=" + famousTeacherList.size());
            Logger.info("Test", "ConstantValue.LISTVIEW_REQUEST_NUM==21");
            // 21 is the page size asked for. A full page gets one extra load-more item carrying
            // the section's goods type, so 21 results become 22 entries, while 20 results stay at
            // 20.
            if (famousTeacherList.size() == 21) {
                CourseTypeInfo courseTypeInfo = new CourseTypeInfo();
                courseTypeInfo.setGoodsType("名师课堂");
                courseTypeInfo.setLoadMore(true);
                // The index equals the reply's size, which is the list's end right after addAll,
                // so this appends.
                famousTeacherList.add(famousTeacherClasses.size(), courseTypeInfo);
            }
            homePageAdapter.updateData(carouselList, famousTeacherList, fineCourseList, liveCourseList, selectedTag);
        } else if (requestId.equals(ApiConstants.GET_FINE_COURSES)) {
            List<CourseTypeInfo> fineCourses = (List<CourseTypeInfo>) args[0];
            fineCourseList.clear();
            fineCourseList.addAll(fineCourses);
            if (fineCourseList.size() == 21) {
                CourseTypeInfo courseTypeInfo = new CourseTypeInfo();
                courseTypeInfo.setGoodsType("精品优课");
                courseTypeInfo.setLoadMore(true);
                fineCourseList.add(fineCourses.size(), courseTypeInfo);
            }
            homePageAdapter.updateData(carouselList, famousTeacherList, fineCourseList, liveCourseList, selectedTag);
        } else if (requestId.equals(ApiConstants.TIME_STANDARD_URL)) {
            // Live courses are requested only after this reply, so the order is TIME_STANDARD_URL, then
            // GET_LIVE_COURSES.
            selectedTag = (String) args[0];
            homePageAdapter.updateData(carouselList, famousTeacherList, fineCourseList, liveCourseList, selectedTag);
            requestLiveCourses();
        } else if (requestId.equals(ApiConstants.GET_LIVE_COURSES)) {
            List<CourseTypeInfo> liveCourseInfos = (List<CourseTypeInfo>) args[0];
            liveCourseList.clear();
            liveCourseList.addAll(liveCourseInfos);
            if (liveCourseList.size() == 21) {
                CourseTypeInfo courseTypeInfo = new CourseTypeInfo();
                courseTypeInfo.setGoodsType("今日直播");
                courseTypeInfo.setLoadMore(true);
                liveCourseList.add(liveCourseInfos.size(), courseTypeInfo);
            }
            homePageAdapter.updateData(carouselList, famousTeacherList, fineCourseList, liveCourseList, selectedTag);
        } else if (requestId.equals(ApiConstants.GRADE_MAP)) {
            // For each entry whose value equals the title text, the key is saved under gradeIndex
            // and becomes grade, and then the grade-scoped requests go out. With the title 二年级 and
            // an entry k → 二年级, grade becomes k. With no match nothing is requested, and two
            // matching entries send every request twice.
            Map<String, String> mapData = (Map<String, String>) args[0];
            List<String> menuKey = new ArrayList<>();
            List<String> menuVals = new ArrayList<>();
            for (Map.Entry<String, String> entry : mapData.entrySet()) {
                Logger.info("Test", entry.getKey());
                Logger.info("Test", entry.getValue());
                menuVals.add(entry.getValue());
                menuKey.add(entry.getKey());
                if (gradeText.getText().equals(entry.getValue())) {
                    PreferenceUtils.getInstance().put("gradeIndex", entry.getKey());
                    grade = entry.getKey();
                    requestGradeInfo();
                    requestCarousel();
                    requestFineCourses();
                    requestFamousTeacherClasses();
                    requestPageData();
                }
            }
        }
    }

    @Override
    public void logError(String requestId, Request request, Exception e, Object... args) {


    }

    // 按标签查询课程列表
    void requestCoursesByTag(String tag) {
        // Asks for up to 1000 courses for one tag in a single page, scoped by the current role's
        // type and class from SessionStore and by grade.
        RequestParams params = new RequestParams();
        params.put("userIdent", SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType());
        params.put("classGUID", SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId());
        params.put("scopeOfGrade", grade);
        params.put("pageSize", String.valueOf(1000));    //每次请求1000条
        params.put("pageSN", "1");

        params.put("boughtCount", "0");
        params.put("price", "0");
        params.put("updateMicroTime", "0");
        params.put("tag", tag);
        params.put("orderBy", "1");
        params.put("orderAscOrDesc", "2");
        params.put("whatToSearch", "0");

        requester.fetchCourseList(this, params, context, this);
    }

    private void requestFineCourses() {
        RequestParams params = new RequestParams();
        // Must stay 21 to match the load-more check in logInfo; the same applies to the other
        // "21" page sizes.
        params.put("pageSize", "21");
        params.put("pageSN", "1");
        requester.fetchFineCourseTypes(this, params, context, this);
    }

    /**
     * Sends grade, which the grade-map branch sets before calling this.
     */
    private void requestGradeInfo() {
        RequestParams params = new RequestParams();
        params.put("grade", grade);
        requester.fetchTags(this, params, context, this);
    }

    /**
     * Scoped by role type, class and grade, in the same way as requestCoursesByTag.
     */
    private void requestLiveCourses() {
        RequestParams params = new RequestParams();
        params.put("userIdent", SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType());
        params.put("classGUID", SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId());
        params.put("scopeOfGrade", grade);
        params.put("pageSize", "21");
        params.put("pageSN", "1");
        requester.fetchLiveCourseTypes(this, params, context, this);
    }

    private void requestFamousTeacherClasses() {
        RequestParams params = new RequestParams();
        params.put("scopeOfGrade", grade);
        params.put("pageSize", "21");
        params.put("pageSN", "1");

        requester.fetchMasterCourseTypes(this, params, context, this);
    }

    private void requestCarousel() {
        RequestParams params = new RequestParams();
        params.put("imageType", "2");
        requester.fetchCarouselImages(this, params, context, this);
    }

    /**
     * Sends no parameters; it runs once the grade is resolved and again whenever a new subject
     * list arrives.
     */
    final void requestPageData() {
        requester.fetchTimeStandard(this, this);
    }

    /**
     * 左侧菜单列表
     */
    VerticalGridView menuGridView;

    /**
     * menuGridView is assigned in findViews, so this must run after it; the adapter holds the
     * menuNames list that logInfo refills before calling setMenuNames.
     */
    private void initMenus() {
        menusAdapter = new MenusAdapter(context, menuNames, menuGridView);
        menuGridView.setAdapter(menusAdapter);
    }


    /**
     * 设置菜单、科目列表和年级区域的监听
     */
    private void bindListeners() {
        menusAdapter.setMenuClickListener(new SubjectMenuClickListener(this));
        subjectAdapter.setOnItemClickListener(new CourseItemClickListener(this));

        this.clickLayout.setOnClickListener(new ClickLayoutClickListener(this));

        this.clickLayout.setOnFocusChangeListener(new ClickLayoutFocusListener(this));
    }


    /**
     * 中间的科目列表
     */
    private void initSubjectList() {
        // Four columns, with 20dp gaps between cells and none at the outer edges.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        subjectList.setLayoutManager(layoutManager);
        GridItemDecoration.Builder builder = new GridItemDecoration.Builder(this.context);
        builder.setSpacing(DeviceConfig.dpToPx(this.context, 20.0F));
        builder.setIncludeEdge(false);
        GridItemDecoration decoration = builder.build();
        subjectList.addItemDecoration(decoration);
        // Built after the grid has its layout manager; it is given courseList, the list that
        // logInfo filters into.
        subjectAdapter = new SubjectAdapter(context, courseList, subjectList);
        subjectList.setAdapter(subjectAdapter);
    }


    /**
     * 查找各控件
     **/
    private void findViews() {
        menuGridView = (VerticalGridView) findViewById(R.id.gv_menus);
        subjectList = (RecyclerView) findViewById(R.id.rv_subject_list);
        homePageList = (RecyclerView) findViewById(R.id.rv_home_page_list);
        // The other version's menu and home list share this layout and stay empty here: they take no focus.
        findViewById(R.id.rVMenu).setFocusable(false);
        findViewById(R.id.rVHomePage).setFocusable(false);
        clickLayout = (LinearLayout) findViewById(R.id.ll_clickLayout);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_defaultLayout);
        gradeImage = (ImageView) findViewById(R.id.iv_gradeImage);
    }


    /**
     * 右侧的首页列表
     */
    private void initHomePageList() {
        // A single column; the adapter receives the four section lists that logInfo refills, plus
        // the activity.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        homePageList.setLayoutManager(layoutManager);
        homePageAdapter = new HomePageAdapter(
                context, carouselList, famousTeacherList, fineCourseList, liveCourseList, homePageList, activity
        );
        homePageList.setAdapter(homePageAdapter);

    }

    /**
     * 获取科目列表
     */
    public void requestSubjectList() {
        // Sends no parameters and asks for the grade map; onCreate and the 1001/1000 activity
        // result both call this.
        RequestParams params = new RequestParams();
        requester.fetchGradeMap(this, params, context, this);
    }

    /**
     * 根据保存的年级名称更新年级标题和图片
     */
    public void updateGradeTitle() {
        // The stored name defaults to 一年级. Its index in gradeNames picks the picture: 初二 at index
        // 7 shows junior2. A name not in the list changes only the text.
        String gradeName = PreferenceUtils.getInstance().get("gradeName", "一年级");
        this.gradeText.setText(gradeName);
        for (int i = 0; i < gradeNames.length; i++) {
            if (gradeName.equals(gradeNames[i])) {
                gradeImage.setImageResource(gradeImageIds[i]);
            }
        }
    }
}
