/*
 * Lists member courses that can be filtered by grade, area and service type. onCreate sets up the
 * list and the fixed area and service-type options, then starts a VIP-status request and a
 * service-map request; all results come back through logInfo, keyed by tag. The grade-map result
 * builds the three filter groups and makes the first list request with flag "0". Later picks
 * arrive through onSelect, which changes gradeId, areaId or serviceType and requests again with
 * flag "1". The same selectGroups and courseList objects go to the adapter at construction and in
 * every updateData call, and are cleared and refilled in place rather than replaced.
 */
package com.torrevan.joyshowtv.ui.fragment.membercourse;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.mystudy.MemberCourseAdapter;
import com.torrevan.joyshowtv.mystudy.SelectWayAdapter;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.vip.VipModel;
import com.torrevan.joyshowtv.ui.fragment.base.NetworkReceiverFragment;
import com.torrevan.library.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 会员课程(在线课堂/精品优课)
 */
public class MemberCourseFragment extends NetworkReceiverFragment implements SelectWayAdapter.SelectWayListener, RequestLogger {
    private RecyclerView recyclerView;
    private MemberCourseAdapter courseAdapter;

    private List<String> areaNames = new ArrayList<>();
    private List<String> gradeNames = new ArrayList<>();
    private List<String> serviceTypeNames = new ArrayList<>();
    /**
     * Rebuilt in the grade-map callback in a fixed order: grade, area, then course type.
     */
    private List<SelectGroup> selectGroups = new ArrayList<>();
    // 会员课程列表
    private ArrayList<MyBoughtItem> courseList = new ArrayList<>();

    /**
     * LinkedHashMap keeps insertion order, so the area options and grade options appear in the
     * order they were put. Area keys are display names and values are the codes sent as "area";
     * grade keys are ids and values are display names.
     */
    private Map<String, String> areaMap = new LinkedHashMap<>();
    private Map<String, String> gradeMap = new LinkedHashMap<>();
    private String area = "全部地区";         // 选中的地区
    /**
     * Stays empty, and is sent as an empty "area", until a list response or an area pick sets it.
     */
    private String areaId = "";              // 选中的地区id
    private String filterValue = "";
    private String currentServiceName = "";  // 当前服务类型名

    //-------------筛选区域-------
    // 年级id
    private String gradeId = "32767";
    // 服务方式 1：在线课堂，2：精品优课
    private String serviceType = "1";
    /**
     * Stays "0" and orderState stays empty until the VIP-status callback or an order change
     * replaces them.
     */
    private String openState = "0";
    private String orderState = "";

    private VipModel vipModel;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because initRecycler looks up rvContainer through findView.
        setLayout(R.layout.fragment_member_course);
        vipModel = new VipModel();
        initRecycler();
        initData();
        requestVipStatus();
        // The course list is not requested here; the first list request is made only from the
        // grade-map callback.
        requestVipServiceMap();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findView(R.id.rvContainer);
        recyclerView.setFocusable(false);
        // A grid with a single span lays items out as a plain vertical list.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mGridLayoutManager);
        courseAdapter = new MemberCourseAdapter(context, selectGroups, courseList, this, activity);
        recyclerView.setAdapter(courseAdapter);
    }

    private void initData() {
        initExtras();

        initAreaData();
        initServiceTypes();
    }

    private void initExtras() {

    }

    private void initAreaData() {
        areaMap.clear();
        areaNames.clear();
        // "全部地区" is put first, so it leads areaNames and matches the initial value of area.
        areaMap.put("全部地区", "6");
        areaMap.put("本校", "3");
        areaMap.put("本市", "4");
        areaMap.put("本省", "5");
        for (Map.Entry<String, String> entry : areaMap.entrySet()) {
            Logger.log("Test", "entry.getkey==" + entry.getKey());
            areaNames.add(entry.getKey());
        }
    }

    private void initServiceTypes() {
        serviceTypeNames.clear();
        serviceTypeNames.add("在线课堂");
        serviceTypeNames.add("精品优课");
        currentServiceName = "在线课堂";
    }

    private void requestVipStatus() {
        RequestParams params = new RequestParams();
        CurRoleInfo curRoleInfo = SessionStore.getCurRoleInfo(context);
        params.put("classGUID", curRoleInfo.getClassId());
        vipModel.getVipStatus(this, params, this);
    }

    private void requestVipServiceMap() {
        RequestParams params = new RequestParams();
        vipModel.getVipServiceMap(this, params, this);
    }

    /**
     * Always asks for the first page of 21 items using the current grade, area and service type.
     * flag is passed to getVipServiceList and comes back as the third value of the list callback,
     * which hands it to the adapter.
     */
    private void requestServiceList(String flag) {
        CurRoleInfo curRoleInfo = SessionStore.getCurRoleInfo(context);
        RequestParams params = new RequestParams();
        params.put("classGUID", curRoleInfo.getClassId());
        params.put("pageSize", "21");
        params.put("pageSN", "1");
        params.put("area", areaId);
        params.put("scopeOfGrade", gradeId);
        // 1:在线课程，2:精品优课
        params.put("serviceType", serviceType);


        vipModel.getVipServiceList(this, params, this, flag);
    }

    /**
     * Reverse lookup from an area code to its display name. For example, "4" sets area to "本市".
     * The loop does not break, so the last match would win, and an unknown code leaves area
     * unchanged.
     */
    private void selectAreaByValue(String value) {
        for (Map.Entry<String, String> entry : areaMap.entrySet()) {
            if (value.equals(entry.getValue())) {
                area = entry.getKey();
            }
        }
    }

    // 结果回调
    @Override
    public void logInfo(String tag, Object... params) {
        if (tag.equals(ApiConstants.TAG_VIP_STATUS)) {
            // The status callback delivers open state first and order state second.
            openState = (String) params[0];
            orderState = (String) params[1];
            courseAdapter.updateData(openState, orderState, selectGroups, courseList, area, "0");
        } else if (tag.equals(ApiConstants.TAG_GRADE_MAP)) { // 年级列表结果回调
            Map<String, String> grades = (Map<String, String>) params[0];
            gradeMap.clear();
            gradeNames.clear();
            // The all-grades entry is inserted before the received grades, so it stays first in
            // gradeMap and in gradeNames. If the received map also has key "32767", putAll
            // replaces its name but keeps its first position, since LinkedHashMap keeps the
            // original order on re-insertion.
            Map<String, String> all = new HashMap<>();
            all.put("32767", "全部年级");
            gradeMap.putAll(all);
            gradeMap.putAll(grades);
            Logger.log("Test", "mGradeMap==" + gradeMap.toString());
            for (Map.Entry<String, String> entry : gradeMap.entrySet()) {
                gradeNames.add(entry.getValue());
            }
            Logger.log("Test", "mGrades==" + gradeNames.toString());
            selectGroups.clear();
            // Each SelectGroup holds the list object itself, so the later clearing and refilling
            // of gradeNames or areaNames also changes what these groups show.
            selectGroups.add(new SelectGroup(gradeNames, "年级"));
            selectGroups.add(new SelectGroup(areaNames, "地区"));
            selectGroups.add(new SelectGroup(serviceTypeNames, "课程"));
            requestServiceList("0");
        } else if (tag.equals(ApiConstants.TAG_VIP_SERVICE_LIST)) { // 课程列表的回调
            ArrayList<MyBoughtItem> courseList = (ArrayList<MyBoughtItem>) params[0];
            String area = (String) params[1];
            String flag = (String) params[2];
            // The response's area code overrides areaId and is turned back into a display name.
            // The adapter then receives the field this.area, not this local code.
            areaId = area;
            selectAreaByValue(area);
            this.courseList.clear();
            this.courseList.addAll(courseList);
            courseAdapter.updateData(openState, orderState, selectGroups, this.courseList, this.area, flag);
        }
    }

    @Override
    public void logDebug(String tag, Object... params) {
    }

    @Override
    public void logError(String tag, Request request, Exception e, Object... params) {
    }

    // 筛选回调
    @Override
    public void onSelect(String filterValue) {
        Logger.log("Test", "tag===" + filterValue);
        // A label is tried against grade names, then area names, then the two service names, and
        // the first match wins. For example, "本市" matches no grade, sets areaId to "4", reloads
        // and scrolls to the top; only the area branch scrolls.
        for (Map.Entry<String, String> entry : gradeMap.entrySet()) {
            if (filterValue.equals(entry.getValue())) {
                Logger.log("Test", "entry.getValue()===" + entry.getValue());
                // 设置适龄年级id
                gradeId = entry.getKey();
                requestServiceList("1");
                return;
            }
        }

        for (Map.Entry<String, String> entry : areaMap.entrySet()) {
            if (filterValue.equals(entry.getKey())) {
                Logger.log("Test", "entry.getKey()===" + entry.getKey());
                // 设置地区id
                areaId = entry.getValue();
                requestServiceList("1");
                recyclerView.smoothScrollToPosition(0);
                return;
            }
        }

        // A label that matches none of the three groups leaves serviceType unchanged, but the list
        // is still reloaded.
        if (filterValue.equals("在线课堂")) {
            // 服务方式 在线课堂(1)  精品优课 (2)
            serviceType = "1";
        } else if (filterValue.equals("精品优课")) {
            serviceType = "2";
        }
        requestServiceList("1");
    }

    @Override
    protected void onHidden() {
        super.onHidden();
    }

    @Override
    protected void onShown() {
        super.onShown();
    }

    @Override
    protected void onOrderStateChanged(boolean isOrder) {
        super.onOrderStateChanged(isOrder);
        Logger.log("Test", "orderState===" + isOrder);
        // Only a new order is pushed to the adapter at once; a false value is stored and shown at
        // the next update.
        if (isOrder) {
            orderState = "1";
            // 通知适配器立即更新
            courseAdapter.updateData(openState, orderState, selectGroups, courseList, area, "0");
        } else {
            orderState = "0";
        }
    }

    public class SelectGroup {
        public List<String> items;
        public String title;

        public SelectGroup(List<String> items, String title) {
            this.items = items;
            this.title = title;
        }
    }
}
