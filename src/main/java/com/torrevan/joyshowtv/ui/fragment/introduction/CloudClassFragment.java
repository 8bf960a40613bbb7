/*
 * Runs a TV course-browsing screen: a vertical menu of subject tags with a home entry first, a
 * home grid of carousel and course sections, a four-column course grid and a grade selector.
 * onCreate inflates the layout, wires adapters, focus and listeners, shows the stored grade, then
 * requests the grade map. Each API response arrives through logInfo, keyed by API name. The grade
 * response sets the grade id and starts the other loads, and the server-time response then starts
 * the live load. The lists are shared with the adapters and refilled in place before each adapter
 * update.
 */
package com.torrevan.joyshowtv.ui.fragment.introduction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.adapter2.CourseAdapter;
import com.torrevan.joyshowtv.adapter2.HomeSectionAdapter;
import com.torrevan.joyshowtv.adapter2.MenuAdapter;
import com.torrevan.joyshowtv.bean.cloudclass.CarouselImageInfo;
import com.torrevan.joyshowtv.bean.cloudclass.CourseDataInfo;
import com.torrevan.joyshowtv.bean.cloudclass.CourseTypeInfo;
import com.torrevan.joyshowtv.cloudclass.api.CloudClassApi;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.engine.handler.focus.FocusStrategy;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.ui.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.joyshowtv.ui.activity.cloudclass.SelectGradeActivity;
import com.torrevan.joyshowtv.ui.fragment.base.BaseFragment;
import com.torrevan.joyshowtv.view.widget.recyclerview.GridItemDecoration;
import com.torrevan.joyshowtv.view.widget.myleanback.VerticalGridView;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

public class CloudClassFragment extends BaseFragment implements RequestLogger{

    private CloudClassApi apiClient;
    /**
     * Menu entries shared with menuAdapter; logInfo rebuilds it with the home tag at index 0,
     * followed by the server's tags.
     */
    private List<String> tags = new ArrayList<>();
    private List<CourseDataInfo> courses = new ArrayList<>();
    /**
     * Replaced in setupSubjectGrid, which runs before bindListeners, so the click listener is set
     * on the replacement.
     */
    private CourseAdapter courseAdapter = new CourseAdapter(context,courses,this.subjectGrid);

    private List<CarouselImageInfo> carousels = new ArrayList<>();
    private List<CourseTypeInfo> famousClasses = new ArrayList<>();
    private List<CourseTypeInfo> boutiqueClasses = new ArrayList<>();
    private List<CourseTypeInfo> liveClasses = new ArrayList<>();
    private MenuAdapter menuAdapter;
    private RecyclerView subjectGrid;
    private VerticalGridView menuGrid;
    private RecyclerView homeGrid;
    private HomeSectionAdapter homeAdapter;
    /**
     * Id of the current grade, taken from the grade map in logInfo; grade-filtered requests send
     * whatever it holds at call time.
     */
    private String gradeId;
    private TextView gradeText;
    private RelativeLayout emptyView;
    private ImageView gradeImage;
    private LinearLayout gradeLayout;
    private String serverTime = "";
    /**
     * Parallel to gradeNames: index i in one matches index i in the other, so both 13-entry arrays
     * must keep the same order.
     */
    private int[] gradeIcons = {R.mipmap.primary1, R.mipmap.primary2, R.mipmap.primary3, R.mipmap.primary4, R.mipmap.primary5, R.mipmap.primary6, R.mipmap.middle1, R.mipmap.middle2, R.mipmap.middle3, R.mipmap.senior1, R.mipmap.senior2, R.mipmap.senior3, R.mipmap.kindergarten};
    private String[] gradeNames = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三", "高一", "高二", "高三", "幼儿园"};
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because initViews looks up every view in the root view this inflates.
        setLayout(R.layout.fragment_cloud_class);
        apiClient = new CloudClassApi();
        Logger.debug("Test","CloudClassFragment==onCreate");
        initViews();
        setupAdapters();
        bindListeners();
        // Shows the stored grade before loadGrades, because the grade response is matched against
        // this label's text.
        updateGradeView();
        loadGrades();
    }

    /**
     * Reads the name saved under gradeName, defaulting to the first-grade name, and takes the icon
     * at the same index in gradeIcons. For example, 初一 is at index 6, which gives middle1. A
     * stored name that is not in gradeNames leaves the icon unchanged.
     */
    public void updateGradeView(){
        String gradeName = PreferenceUtils.getInstance(context).get("gradeName", "一年级");
        gradeText.setText(gradeName);
        for (int i = 0;i<gradeNames.length;i++){
            if (gradeName.equals(gradeNames[i])){
                gradeImage.setImageResource(gradeIcons[i]);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("Test","CloudClassFragment==onResume");
    }

    private void initViews() {
        menuGrid = (VerticalGridView) findView(R.id.rVMenu);
        subjectGrid = (RecyclerView) findView(R.id.rVSubject);
        homeGrid = (RecyclerView) findView(R.id.rVHomePage);
        // The other version's menu and home list share this layout and stay empty here: they take no focus.
        findView(R.id.gv_menus).setFocusable(false);
        findView(R.id.rv_home_page_list).setFocusable(false);
        gradeLayout = (LinearLayout) findView(R.id.rlGrade);
        gradeText = (TextView) findView(R.id.tvGrade);
        emptyView = (RelativeLayout) findView(R.id.rLEmptyView);
        gradeImage = (ImageView) findView(R.id.ivImg);
        // Runs after the gradeLayout lookup, because it registers gradeLayout with the focus
        // handler.
        setupFocus();
    }


    private void setupAdapters() {
        //创建menu的adapter
        setupMenuAdapter();
        //创建homepage的adapter
        setupHomeGrid();
        //创建subject的adapter
        setupSubjectGrid();
    }

    private void bindListeners() {
        // Loading follows menu focus, not clicks, so moving through the menu changes the content
        // at once.
        menuAdapter.setListener(new MenuAdapter.MenuFocusListener() {
            @Override
            public void onFocused(String tag) {
                Logger.debug(CloudClassFragment.this.tag,"tag===" + tag);
                //首页加载的数据不一样，需要手动去request
                if ("首页".equals(tag)) {
                    // The home entry shows the home grid and hides both the course grid and the
                    // empty view. Any other tag swaps to the course grid and requests that tag's
                    // courses.
                    subjectGrid.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    homeGrid.setVisibility(View.VISIBLE);
                    loadHomePage();
                } else {
                    homeGrid.setVisibility(View.GONE);
                    subjectGrid.setVisibility(View.VISIBLE);
                    loadCoursesByTag(tag);
                }
            }
        });

        courseAdapter.setListener(new CourseAdapter.OnCourseClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes into courses, the same list instance the adapter displays.
                CourseDataInfo courseDataInfo = courses.get(position);
                Intent intent = new Intent(context, CourseDetailsActivity.class);
                intent.putExtra("serviceAID",courseDataInfo.getServiceAID());
                // Courses of goods type 课堂精讲 open with course type 2; every other type, including
                // 在线课堂, opens with 1.
                if ("课堂精讲".equals(courseDataInfo.getGoodsType())){
                    intent.putExtra("courseType","2");
                }else {
                    intent.putExtra("courseType","1");
                }
                intent.putExtra("teacherGUID", courseDataInfo.getTeacherGUID());
                context.startActivity(intent);
            }
        });

        gradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectGradeActivity.class);
                startActivity(intent);
            }
        });

        gradeLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the selector is focused, the label reads 年级切换 and the icon is hidden; on
                // losing focus, the saved grade name and the icon come back.
                if (hasFocus){
                    gradeText.setText("年级切换");
                    gradeImage.setVisibility(View.GONE);
                }else {
                    String gradeName = PreferenceUtils.getInstance(context).get("gradeName", "一年级");
                    gradeText.setText(gradeName);
                    gradeImage.setVisibility(View.VISIBLE);
                }

            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1001 with result code 1000 counts. The label is refreshed from
        // preferences first, because the grade response matches on the label's text.
        if (requestCode == 1001 && resultCode == 1000){
            updateGradeView();
            loadGrades();
        }
    }

    private void setupFocus() {
        // Menu position 0 gets default focus; once the tags load, that is the home entry.
        getFocusHandler().setDefaultFocus(menuGrid, 0);

        FocusOptions focusOptions = new FocusOptions()
                .setBorder(new BorderView.BorderStyleBuilder()
                        .setOffsetX(-1 * 1.0f)
                        .setOffsetY(-1 * 1.0f))
                .setStrategy(FocusStrategy.STRATEGY_N_SCALE_Y_BORDER);
        getFocusHandler().register(gradeLayout, focusOptions, false);
    }

    public void loadGrades() {
        RequestParams params = new RequestParams();
        // The fragment is both the owner passed first and the RequestLogger that receives the
        // grade map in logInfo.
        apiClient.fetchGradeMap(this, params, context, this);
    }

    private void loadCarousel() {
        RequestParams params = new RequestParams();
        params.put("imageType", "2");
        apiClient.fetchCarouselImages(this, params, context, this);
    }

    private void loadFamousClasses() {
        RequestParams params = new RequestParams();
        // A page size of 21 pairs with the check in logInfo that adds a load-more entry when a
        // full page comes back.
        params.put("pageSize", "21");
        params.put("pageSN", "1");
        apiClient.fetchMasterCourseTypes(this, params, context, this);
    }

    private void loadBoutiqueClasses() {
        RequestParams params = new RequestParams();
        // Sends gradeId as set by the grade response, which calls this load only after assigning
        // it.
        params.put("scopeOfGrade", gradeId);
        params.put("pageSize", "21");
        params.put("pageSN", "1");
        apiClient.fetchFineCourseTypes(this, params, context, this);
    }


    private void loadHomePage() {
        // Fetches the server time first. Its response in logInfo stores the time and then calls
        // loadTodayLive, so live courses load after the time.
        apiClient.fetchTimeStandard(this,this);
    }

    private void loadTodayLive() {
        RequestParams params = new RequestParams();
        // Role type and class id come from the current role held by SessionStore.
        params.put("userIdent", SessionStore.getCurRoleInfo(context).getRoleType());
        params.put("classGUID", SessionStore.getCurRoleInfo(context).getClassId());
        params.put("scopeOfGrade", gradeId);
        params.put("pageSize", "21");
        params.put("pageSN", "1");
        apiClient.fetchLiveCourseTypes(this, params, context, this);
    }

    private void loadCoursesByTag(String tag) {
        RequestParams params = new RequestParams();
        params.put("userIdent",SessionStore.getCurRoleInfo(context).getRoleType());
        params.put("classGUID",SessionStore.getCurRoleInfo(context).getClassId());
        params.put("scopeOfGrade",gradeId);
        // Requests one page of up to 1000 courses for the tag; logInfo then keeps only two goods
        // types.
        params.put("pageSize", "1000");
        params.put("pageSN", "1");
        params.put("boughtCount", "0");
        params.put("price", "0");
        params.put("updateMicroTime", "0");
        params.put("tag", tag);
        params.put("orderBy", "1");
        params.put("orderAscOrDesc", "2");
        params.put("whatToSearch", "0");
        apiClient.fetchCourseList(this, params, context, this);
    }

    private void loadSubjectTags() {
        RequestParams params = new RequestParams();
        params.put("grade", gradeId);
        apiClient.fetchTags(this, params, context, this);
    }


    //创建menu的adapter
    private void setupMenuAdapter() {
        menuAdapter = new MenuAdapter(context,tags,menuGrid);
        menuGrid.setAdapter(menuAdapter);
        FocusOptions focusOptions = new FocusOptions()
                .setStrategy(FocusStrategy.STRATEGY_N_SCALE_N_BORDER)
                .setScaleX(1.0f);
        getFocusHandler().register(menuGrid, focusOptions, true);
    }

    //创建subject的adapter
    private void setupSubjectGrid() {
        // Four columns, with spacing from the px40 dimension between items but not along the
        // grid's outer edges.
        GridLayoutManager layoutManager = new GridLayoutManager(context,4,GridLayoutManager.VERTICAL,false);
        subjectGrid.setLayoutManager(layoutManager);
        subjectGrid.addItemDecoration(new GridItemDecoration.Builder(context)
                .setSpacing(getResources().getDimensionPixelSize(R.dimen.px40))
                .setIncludeEdge(false)
                .build());

        courseAdapter = new CourseAdapter(context,courses,subjectGrid);
        /**
         * 设置当前被选中的view的layout index
         */
        subjectGrid.setChildDrawingOrderCallback(courseAdapter);
        activity.getFocusHandler().register(subjectGrid);
        subjectGrid.setAdapter(courseAdapter);
    }

    //创建homepage的adapter
    private void setupHomeGrid() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        homeGrid.setLayoutManager(layoutManager);

        // Receives the same list instances that logInfo refills, plus the host activity.
        homeAdapter = new HomeSectionAdapter(context,carousels,famousClasses,boutiqueClasses, liveClasses, homeGrid ,activity);
        homeGrid.setAdapter(homeAdapter);

    }

    @Override
    public void logInfo(String apiName, Object... params) {
        // Responses are told apart only by apiName. params[0] holds the payload, cast to the type
        // each branch expects.
        if (apiName.equals(ApiConstants.TAGS)){
            List<String> infoList = (List<String>) params[0];
            tags.clear();
            // The home entry goes in front, so menu position 0, the default focus, selects the
            // home grid.
            tags.add(0,"首页");
            tags.addAll(infoList);
            menuAdapter.setItems(tags);
        }else if (apiName.equals(ApiConstants.COURSE_LIST)){
            List<CourseDataInfo> courseDataInfos = (List<CourseDataInfo>) params[0];
            courses.clear();
            for(int i=0;i<courseDataInfos.size();i++){
                // Keeps only 在线课堂 and 课堂精讲 courses; for example, five results of which three match
                // leave three items.
                if (courseDataInfos.get(i).getGoodsType().equals("在线课堂")||courseDataInfos.get(i).getGoodsType().equals("课堂精讲")){
                    courses.add(courseDataInfos.get(i));
                }
            }

            // The result is applied only while a subject tag is showing. If the home entry is
            // showing, the list is refilled but the views are left alone. When no course matches,
            // the empty view replaces the grid.
            if (homeGrid.getVisibility() == View.GONE) {
                if (courses.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    subjectGrid.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    subjectGrid.setVisibility(View.VISIBLE);
                    courseAdapter.setItems(courses);
                }
            }
        }else if (apiName.equals(ApiConstants.CAROUSEL_IMAGES)){
            List<CarouselImageInfo> carouselImageInfos = (List<CarouselImageInfo>) params[0];
            Logger.debug("Test","carouselImageList.size==" + carouselImageInfos.size());
            carousels.clear();
            carousels.addAll(carouselImageInfos);

            // Each home update passes all four lists and the server time, so the adapter gets the
            // whole home state at once.
            homeAdapter.updateData(carousels,famousClasses,boutiqueClasses, liveClasses, serverTime);
        }else if (apiName.equals(ApiConstants.FAMOUS_TEACHER_CLASSES)){
            List<CourseTypeInfo> master = (List<CourseTypeInfo>) params[0];
            famousClasses.clear();
            famousClasses.addAll(master);
            Logger.debug("Test","famousTeacherClasses.size()=111=" + famousClasses.size());
            Logger.debug("Test","ConstantValue.LISTVIEW_REQUEST_NUM==21");
            // A full page of 21 is taken to mean more exist, so a placeholder with loadMore set
            // and this section's goods type is appended at the end: 21 fetched entries become 22.
            if (famousClasses.size() == 21) {
                CourseTypeInfo courseTypeInfo = new CourseTypeInfo();
                courseTypeInfo.setGoodsType("名师课堂");
                courseTypeInfo.setLoadMore(true);
                famousClasses.add(master.size(), courseTypeInfo);
            }
            homeAdapter.updateData(carousels,famousClasses,boutiqueClasses, liveClasses, serverTime);
        }else if (apiName.equals(ApiConstants.BOUTIQUE_CLASSES)){
            List<CourseTypeInfo> boutique = (List<CourseTypeInfo>) params[0];
            boutiqueClasses.clear();
            boutiqueClasses.addAll(boutique);
            // Same load-more rule as the famous-teacher section, using this section's goods type.
            if (boutiqueClasses.size() == 21) {
                CourseTypeInfo courseTypeInfo = new CourseTypeInfo();
                courseTypeInfo.setGoodsType("精品优课");
                courseTypeInfo.setLoadMore(true);
                boutiqueClasses.add(boutique.size(), courseTypeInfo);
            }
            homeAdapter.updateData(carousels,famousClasses,boutiqueClasses, liveClasses, serverTime);
        }else if (apiName.equals(ApiConstants.TIME_STANDARD)){
            // serverTime starts empty and is passed to every home update, so sections updated
            // before this response get an empty time.
            serverTime = (String) params[0];
            homeAdapter.updateData(carousels,famousClasses,boutiqueClasses, liveClasses, serverTime);
            // Live courses are requested only after the server time has arrived.
            loadTodayLive();
        }else if (apiName.equals(ApiConstants.LIVE_CLASSES)){
            List<CourseTypeInfo> liveInfos = (List<CourseTypeInfo>) params[0];
            liveClasses.clear();
            liveClasses.addAll(liveInfos);
            if (liveClasses.size() == 21) {
                CourseTypeInfo courseTypeInfo = new CourseTypeInfo();
                courseTypeInfo.setGoodsType("今日直播");
                courseTypeInfo.setLoadMore(true);
                liveClasses.add(liveInfos.size(), courseTypeInfo);
            }
            homeAdapter.updateData(carousels,famousClasses,boutiqueClasses,liveClasses, serverTime);
        }else if (apiName.equals(ApiConstants.GRADES)){
            List<String> names = new ArrayList<>();
            List<String> indexs = new ArrayList<>();
            // The map is keyed by grade id, with grade names as values.
            Map<String,String> map = (Map<String, String>) params[0];
            Set<Map.Entry<String,String>> entries = map.entrySet();
            for (Map.Entry<String,String> entry : entries){
                Logger.debug("Test",entry.getKey());
                Logger.debug("Test",entry.getValue());
                names.add(entry.getValue());
                indexs.add(entry.getKey());
                // The entry whose name equals the label's current text becomes the grade: its id
                // is saved as gradeIndex and each grade-dependent load starts. If no name matches,
                // nothing loads; this happens, for instance, while the label shows 年级切换 because it
                // has focus.
                if (gradeText.getText().equals(entry.getValue())){
                    PreferenceUtils.getInstance(context).put("gradeIndex",entry.getKey());
                    gradeId = entry.getKey();
                    loadSubjectTags();
                    loadCarousel();
                    loadFamousClasses();
                    loadBoutiqueClasses();
                    loadHomePage();
                }
            }
        }
    }

    @Override
    public void logDebug(String apiName, Object... params) {

    }

    @Override
    public void logError(String apiName, Request request, Exception e, Object... params) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.debug("Test","CloudClassFragment==onAttach");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug("Test","CloudClassFragment==onViewCreated");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug("Test","CloudClassFragment==onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("Test","CloudClassFragment==onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("Test","CloudClassFragment==onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("Test","CloudClassFragment==onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("Test","CloudClassFragment==onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("Test","CloudClassFragment==onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("Test","CloudClassFragment==onDetach");
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        Logger.debug("Test","CloudClassFragment==onMyHide");
    }

    @Override
    protected void onShown() {
        super.onShown();
        Logger.debug("Test","CloudClassFragment==onMyShow");
        // Each time a hidden fragment is shown again, the grade map is fetched again, which reruns
        // every load that depends on the grade.
        loadGrades();
    }
}
