/*
 * Shows a member-course screen: a one-column list whose adapter gets filter rows (grade, region,
 * course type) and the courses fetched for the current class. onCreate fills the local region and
 * course-type options, then asks VipModel for the member status and the grade map. Every reply
 * comes back through logInfo, keyed by the request URL. The grade-map reply builds the filter
 * groups and starts the first course load, and each row selection in onRowSelected changes one
 * filter and reloads. Sort, order, area label and the latest course list are kept in fields and
 * passed to the adapter together on each refresh.
 */
package com.torrevan.joyshowtv.view.fragment.membercourse;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.adapter.membercourse.MemberCourseAdapter;
import com.torrevan.joyshowtv.adapter.membercourse.SelectRowAdapter;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.vip.VipModel;
import com.torrevan.joyshowtv.view.fragment.base.BaseBroadCastFragment;
import com.torrevan.library.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 会员课堂页面
 */

public class MemberCourseFragment extends BaseBroadCastFragment implements RequestLogger, SelectRowAdapter.RowSelectListener {
    /**
     * Option labels shown in the filter rows; each FilterGroup holds one of these list objects
     * itself, so they are cleared and refilled in place rather than replaced.
     */
    private List<String> regionNames = new ArrayList<>();
    private List<String> gradeNames = new ArrayList<>();
    private List<String> courseTypes = new ArrayList<>();
    private List<FilterGroup> filterGroups = new ArrayList<>();
    /**
     * Courses from the latest list reply; the same list object is handed to the adapter when it is
     * built.
     */
    private ArrayList<MyBoughtItem> boughtItems = new ArrayList<>();


    /**
     * Region label to region code; the insertion order set in initRegionOptions is also the order
     * of the labels in regionNames.
     */
    private Map<String, String> regionMap = new LinkedHashMap<>();//保持插入顺序
    /**
     * Grade code to grade name, rebuilt on each grade-map reply with the all-grades entry first so
     * it heads the grade row.
     */
    private Map<String, String> gradeMap = new LinkedHashMap<>();
    private String selectedArea = "全部地区";//筛选地区,初始为全
    private String areaCode = "";//筛选地区编码
    /**
     * Must match a key of gradeMap; 32767 is the key of the all-grades entry added in logInfo.
     */
    private String gradeScope = "32767";//筛选年级范围,初始为全部
    private String serviceType = "1";/*服务类型：1：在线课堂、2：精品优课*/
    /**
     * Set from the status reply and, for orderState, by orderStateChanged; both are passed through
     * to the adapter unchanged.
     */
    private String sortType = "0";
    private String orderState = "";

    private RecyclerView courseRecyclerView;
    private MemberCourseAdapter adapter;
    private VipModel courseService;

    /**
     * Order matters: the adapter must exist before any reply reaches logInfo, and the region and
     * course-type lists must be filled before the grade-map reply wraps them in filter groups.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_recycler_main);
        courseService = new VipModel();
        initRecyclerView();//初始化可以上下滚动的课程列表
        initFilterData();
        initListeners();
        loadBoughtCourses();//加载已经购买的课程
        loadCourseBaseInfo();//加载年级数据
    }

    private void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void myShow() {
        super.myShow();
    }

    @Override
    protected void orderStateChanged(boolean isDesc) {
        super.orderStateChanged(isDesc);
        Logger.debug("Test", "orderState===" + isDesc);
        if (isDesc){
            orderState ="1";
            adapter.updateData(sortType, orderState, filterGroups, boughtItems,selectedArea,"0");
        }else {
            orderState = "0";
        }
    }

    @Override
    protected void myHide() {
        super.myHide();
    }


    /**
     * Always asks for the first page of 21 items for the current class with the current area,
     * grade and service filters; tag is passed to VipModel as given, 0 from the initial load and 1
     * from filter changes.
     */
    private void loadCourses(String tag) {
        CurRoleInfo curRoleInfo = SessionStore.getCurRoleInfo(MyApplication.getInstance());
        RequestParams requestParams = new RequestParams();
        requestParams.put("classGUID", curRoleInfo.getClassId());
        requestParams.put("pageSize", "21");
        requestParams.put("pageSN", "1");
        requestParams.put("area", areaCode);
        requestParams.put("scopeOfGrade", gradeScope);
        requestParams.put("serviceType", serviceType);
        courseService.getVipServiceList(this, requestParams, this,tag);
    }


    /**
     * Reverse lookup from region code to label; an unknown code leaves selectedArea as it was.
     */
    private void updateAreaName(String areaCode) {
        for (Map.Entry<String, String> entry : regionMap.entrySet()) {
            if (areaCode.equals(entry.getValue())) {
                selectedArea = entry.getKey();
            }
        }
    }


    /**
     * Sends no parameters; the reply arrives in logInfo under VIP_MAP_URL.
     */
    private void loadCourseBaseInfo() {
        RequestParams requestParams = new RequestParams();
        courseService.getVipServiceMap(this, requestParams, MemberCourseFragment.this);
    }


    @Override
    public void logDebug(String action, Object... args) {

    }

    @Override
    public void logError(String action, Request request, Exception e, Object... args) {

    }

    /**
     * The action is the request URL and args hold that reply's values in a fixed order, so each
     * cast below depends on that order.
     */
    @Override
    public void logInfo(String action, Object... args) {
        if (action.equals(ApiConstants.VIP_STATUS_URL)) {
            sortType = (String) args[0];
            orderState = (String) args[1];
            adapter.updateData(sortType, orderState, filterGroups, boughtItems,selectedArea,"0");
        } else if (action.equals(ApiConstants.VIP_MAP_URL)) {//课程基础类型获取
            // The all-grades entry is put into the emptied LinkedHashMap before the server's
            // entries, so it comes first; a server entry with key 32767 would replace its name but
            // keep that first position.
            Map<String ,String> gradeMapTemp = (Map<String ,String>) args[0];
            gradeMap.clear();
            gradeNames.clear();
            Map<String, String> full = new HashMap<>();
            full.put("32767", "全部年级");
            gradeMap.putAll(full);
            gradeMap.putAll(gradeMapTemp);
            Logger.debug("Test", "mGradeMap==" + gradeMap.toString());
            for (Map.Entry<String, String> entry : gradeMap.entrySet()) {
                gradeNames.add(entry.getValue());
            }
            Logger.debug("Test", "mGrades==" + gradeNames.toString());
            // Groups are rebuilt in grade, region, course order, which is the row order the
            // adapter receives; the course list is then loaded with tag 0.
            filterGroups.clear();
            filterGroups.add(new FilterGroup(gradeNames, "年级"));
            filterGroups.add(new FilterGroup(regionNames, "地区"));
            filterGroups.add(new FilterGroup(courseTypes, "课程"));
            loadCourses("0");
        } else if (action.equals(ApiConstants.MEMBER_COURSE_LIST)) {//课程列表获取
            // The reply also carries the area code used, which replaces the local filter and the
            // label shown; isNoMore is forwarded to the adapter.
            ArrayList<MyBoughtItem> details = (ArrayList<MyBoughtItem>) args[0];
            String area_code = (String) args[1];
            String isNoMore = (String) args[2];
            areaCode = area_code;
            updateAreaName(area_code);
            boughtItems.clear();
            boughtItems.addAll(details);
            adapter.updateData(sortType, orderState, filterGroups, boughtItems,selectedArea,isNoMore);
        }
    }

    private void initRegionOptions() {
        regionMap.clear();
        regionNames.clear();
        regionMap.put("全部地区", "6");
        regionMap.put("本校", "3");
        regionMap.put("本市", "4");
        regionMap.put("本省", "5");
        for (Map.Entry<String, String> entry : regionMap.entrySet()) {
            Logger.debug("Test", "entry.getkey==" + entry.getKey());
            regionNames.add(entry.getKey());
        }
    }

    private void initCourseTypes() {
        courseTypes.clear();
        courseTypes.add("在线课堂");
        courseTypes.add("精品优课");
    }

    private void initFilterData() {
        initRegionOptions();
        initCourseTypes();
    }

    /**
     * One-column vertical grid; the adapter is built over the shared filterGroups and boughtItems
     * lists, with this fragment as its row-select listener.
     */
    private void initRecyclerView() {
        courseRecyclerView = (RecyclerView) findViewById(R.id.recycler_main);
        courseRecyclerView.setFocusable(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        courseRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MemberCourseAdapter(context, filterGroups, boughtItems, this, activity);
        courseRecyclerView.setAdapter(adapter);
    }

    /**
     * The status reply supplies sortType and orderState in args[0] and args[1] and refreshes the
     * adapter.
     */
    private void loadBoughtCourses() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("classGUID", SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId());
        courseService.getVipStatus(this, requestParams, MemberCourseFragment.this);
    }

    /**
     * A tag is tried against grade names, then region labels, then the two course types, and the
     * first match sets its filter. For example, tag 本市 sets areaCode to 4, reloads and scrolls
     * back to the top. A tag matching nothing still reloads with the filters unchanged.
     */
    @Override
    public void onRowSelected(String tag) {
        Logger.debug("Test", "tag===" + tag);
        for (Map.Entry<String, String> entry : gradeMap.entrySet()) {
            if (tag.equals(entry.getValue())) {
                Logger.debug("Test", "entry.getValue()===" + entry.getValue());
                gradeScope = entry.getKey();
                loadCourses("1");
                return;
            }
        }
        for (Map.Entry<String, String> entry : regionMap.entrySet()) {
            if (tag.equals(entry.getKey())) {
                Logger.debug("Test", "entry.getKey()===" + entry.getKey());
                areaCode = entry.getValue();
                loadCourses("1");
                courseRecyclerView.smoothScrollToPosition(0);
                return;
            }
        }
        if (tag.equals("在线课堂")) {
            serviceType = "1";
        } else if (tag.equals("精品优课")) {
            serviceType = "2";
        }
        loadCourses("1");
    }

    /**
     * One filter row: a title and the live option list it shows.
     */
    public class FilterGroup {
        public List<String> items;
        public String title;

        public FilterGroup(List<String> items, String title) {
            this.items = items;
            this.title = title;
        }
    }

}
