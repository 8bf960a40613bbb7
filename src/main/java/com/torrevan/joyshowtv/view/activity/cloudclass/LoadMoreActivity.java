/*
 * Lists the courses of one category in a four-column grid; the category is chosen by the goodsType
 * extra. onCreate binds the views and, on non-touch devices, registers the list with the focus
 * handler. It then starts the request for the category and installs the adapter over the shared
 * courseList. Results come back through the RequestLogger callback logInfo, which picks the list
 * by request tag. It replaces courseList's contents and hands the list to the adapter again. The
 * error and debug callbacks take no action.
 */
package com.torrevan.joyshowtv.view.activity.cloudclass;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.adapter.cloudclass.SeriesAdapter;
import com.torrevan.joyshowtv.bean.cloudclass.CourseTypeInfo;
import com.torrevan.joyshowtv.cloudclass.api.CloudClassApi;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.joyshowtv.view.widget.recyclerview.GridItemDecoration;
import com.torrevan.library.util.Logger;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class LoadMoreActivity extends BaseActivity implements RequestLogger {
    private TextView titleView;
    private RecyclerView recyclerView;

    /**
     * Shared with the adapter from construction on. logInfo clears and refills this same list, so
     * a later response replaces an earlier one rather than adding to it.
     */
    private List<CourseTypeInfo> courseList = new ArrayList<>();
    private SeriesAdapter seriesAdapter;
    private String gradeIndex;
    private CloudClassApi courseApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_more);
        courseApi = new CloudClassApi();
        findViews();
        // The focus handler exists only on non-touch devices, where BaseActivity creates it; on a
        // touch device getFocusHandler returns null.
        if(!DeviceConfig.isTouchMode) {
            attachFocus();
        }
        initContent();
        initExtras();

        // The screen size is only logged.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Logger.info("Test", "LoadMoreActivity:widthPixels=="+ dm.widthPixels+"heightPixels=="+dm.heightPixels);
    }

    private void initContent() {
        // goodsType must be present, since equals is called on it. A value matching none of the
        // three names sends no request and leaves the grid empty, titled with that value.
        String goodsType = getIntent().getStringExtra("goodsType");
        String curTime = getIntent().getStringExtra("curTime");
        // Grade index from preferences, 0 when none was stored; fetchBoutique and fetchLive send
        // it, fetchFamous does not.
        gradeIndex = PreferenceUtils.getInstance().get("gradeIndex","0");
        if(goodsType.equals("名师课堂")) {
            fetchFamous();
        }else if(goodsType.equals("精品优课")) {
            fetchBoutique();
        }else if(goodsType.equals("今日直播")) {
            fetchLive();
        }

        titleView.setText(goodsType);
        // Four columns scrolling vertically, with 20 dp of spacing converted to pixels for this
        // screen.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        GridItemDecoration.Builder decorationBuilder = new GridItemDecoration.Builder(context);
        decorationBuilder.setSpacing(DeviceConfig.dpToPx(context, 20));
        decorationBuilder.setIncludeEdge(false);
        recyclerView.addItemDecoration(decorationBuilder.build());
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter receives courseList and curTime; later data reaches it through
        // setCourseList.
        seriesAdapter = new SeriesAdapter(context,courseList,recyclerView,true,curTime);
        recyclerView.setAdapter(seriesAdapter);
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.series_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_items);
        // The list container itself does not take focus; in non-touch mode it is registered with
        // the focus handler instead.
        recyclerView.setFocusable(false);
        // The other version's list shares this layout and stays empty here: it takes no focus.
        findViewById(R.id.rvLoadMore).setFocusable(false);
    }

    private void attachFocus() {
        getFocusHandler().register(recyclerView);
    }

    private void initExtras() {

    }

    private void fetchBoutique() {
        RequestParams params = new RequestParams();
        params.put("scopeOfGrade",gradeIndex);
        params.put("pageSize","1000");//默认请求数据不得超过1000个
        // Only page 1 is ever requested, so items beyond the page size are not fetched.
        params.put("pageSN","1");
        courseApi.fetchFineCourseTypes(this,params,context,this);
    }

    private void fetchFamous() {
        RequestParams params = new RequestParams();
        params.put("pageSize","1000");//默认请求数据不得超过1000个
        params.put("pageSN","1");
        courseApi.fetchMasterCourseTypes(this,params,context,this);
    }

    private void fetchLive() {
        RequestParams params = new RequestParams();
        // Live courses are also filtered by the current role's type and class id from the session.
        params.put("userIdent",SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType());
        params.put("classGUID",SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId());
        params.put("scopeOfGrade",gradeIndex);
        params.put("pageSize","1000");//默认请求数据不得超过1000个
        params.put("pageSN","1");
        courseApi.fetchLiveCourseTypes(this,params,context,this);
    }

    @Override
    public void logInfo(String requestTag, Object... object) {
        // Regular, boutique and today-live results are handled the same way: clear, refill, then
        // push to the adapter. object[0] is cast without a check, so each of these tags must
        // deliver a list of CourseTypeInfo as its first argument.
        if(requestTag.equals(ApiConstants.REGULAR_CLASS_LIST)) {
            List<CourseTypeInfo> regularClassList = (List<CourseTypeInfo>) object[0];
            courseList.clear();
            courseList.addAll(regularClassList);
            seriesAdapter.setCourseList(courseList);
        }else if(requestTag.equals(ApiConstants.BOUTIQUE_CLASS_LIST)) {
            List<CourseTypeInfo> boutiqueClassList = (List<CourseTypeInfo>) object[0];
            courseList.clear();
            courseList.addAll(boutiqueClassList);
            seriesAdapter.setCourseList(courseList);
        }else if(requestTag.equals(ApiConstants.GOOD_CLUB_ID_LIST)) {
            String good_club_id_list = (String) object[0];

        }else if(requestTag.equals(ApiConstants.TODAY_LIVE_LIST)) {
            List<CourseTypeInfo> todayLiveList = (List<CourseTypeInfo>) object[0];
            courseList.clear();
            courseList.addAll(todayLiveList);
            seriesAdapter.setCourseList(courseList);
        }
    }

    @Override
    public void logError(String requestTag, Request request, Exception exception, Object... object) {

    }

    @Override
    public void logDebug(String requestTag, Object... object) {

    }
}
