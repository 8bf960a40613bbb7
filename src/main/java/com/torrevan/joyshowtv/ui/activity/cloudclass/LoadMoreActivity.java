package com.torrevan.joyshowtv.ui.activity.cloudclass;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.adapter2.CourseTypeAdapter;
import com.torrevan.joyshowtv.bean.cloudclass.CourseTypeInfo;
import com.torrevan.joyshowtv.cloudclass.api.CloudClassApi;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;
import com.torrevan.joyshowtv.view.widget.recyclerview.GridItemDecoration;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Full grid for one course category, chosen by the "goodsType" extra. Results arrive
 * asynchronously through logInfo, not as return values.
 */
public class LoadMoreActivity extends BaseActivity implements RequestLogger {

    private TextView titleView;
    private RecyclerView courseListView;
    private CloudClassApi presenter;
    private List<CourseTypeInfo> courseTypes = new ArrayList<CourseTypeInfo>();
    private CourseTypeAdapter adapter;
    private String gradeIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_more);
        // Must exist before loadData, which issues the request.
        presenter = new CloudClassApi();
        initViews();
        loadData();
        initListeners();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Logger.log("Test", "LoadMoreActivity:widthPixels==" + dm.widthPixels + "heightPixels==" + dm.heightPixels);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        courseListView = (RecyclerView) this.findViewById(R.id.rvLoadMore);
        courseListView.setFocusable(false);
        // The other version's list shares this layout and stays empty here: it takes no focus.
        findViewById(R.id.recycler_items).setFocusable(false);
    }

    private void loadData() {
        String goodsType = getIntent().getStringExtra("goodsType");
        String todayTime = getIntent().getStringExtra("curTime");
        // Falls back to "0" when no grade is saved. It is sent as scopeOfGrade for fine courses
        // and today's live, but not for teacher courses.
        gradeIndex = PreferenceUtils.getInstance(context).get("gradeIndex", "0");

        // goodsType is matched against display titles and is also shown as the screen title. An
        // unmatched value sends no request and leaves the grid empty.
        if (goodsType.equals("名师课堂")) {
            loadTeacherCourses();
        } else if (goodsType.equals("精品优课")) {
            loadFineCourses();
        } else if (goodsType.equals("今日直播")) {
            loadTodayLive();
        }

        titleView.setText(goodsType);
        // Four columns, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        courseListView.addItemDecoration(new GridItemDecoration.Builder(context)
                .setSpacing(getResources().getDimensionPixelSize(R.dimen.px40)).setIncludeEdge(false).build());
        courseListView.setLayoutManager(manager);
        // The adapter is given courseTypes, and logInfo refills that same list in place.
        adapter = new CourseTypeAdapter(context, courseTypes, courseListView, true, todayTime);
        getFocusHandler().register(courseListView);
        courseListView.setAdapter(adapter);
    }

    private void initListeners() {
    }

    private void loadTeacherCourses() {
        RequestParams params = new RequestParams();
        // Asks for a single page of up to 1000 items. No later pages are ever requested.
        params.put("pageSize", "1000");
        params.put("pageSN", "1");
        presenter.fetchMasterCourseTypes(this, params, context, this);
    }

    private void loadFineCourses() {
        RequestParams params = new RequestParams();
        params.put("scopeOfGrade", gradeIndex);
        params.put("pageSize", "1000");
        params.put("pageSN", "1");
        presenter.fetchFineCourseTypes(this, params, context, this);
    }

    private void loadTodayLive() {
        RequestParams params = new RequestParams();
        params.put("userIdent", SessionStore.getCurRoleInfo(context).getRoleType());
        params.put("classGUID", SessionStore.getCurRoleInfo(context).getClassId());
        params.put("scopeOfGrade", gradeIndex);
        params.put("pageSize", "1000");
        params.put("pageSN", "1");
        presenter.fetchLiveCourseTypes(this, params, context, this);
    }

    @Override
    public void logDebug(String tag, Object... params) {

    }

    @Override
    public void logInfo(String tag, Object... params) {
        // Each list tag replaces the whole grid contents. params[0] is cast without a check, so
        // the sender must pass a List of CourseTypeInfo.
        if (tag.equals(ApiConstants.MASTER_COURSE_TYPES_URL)) {
            List<CourseTypeInfo> games = (List<CourseTypeInfo>) params[0];
            // If the callback ever passed courseTypes itself, clear would empty it before addAll.
            courseTypes.clear();
            courseTypes.addAll(games);
            adapter.setItems(courseTypes);
        } else if (tag.equals(ApiConstants.FINE_COURSE_TYPES_URL)) {
            List<CourseTypeInfo> games = (List<CourseTypeInfo>) params[0];
            courseTypes.clear();
            courseTypes.addAll(games);
            adapter.setItems(courseTypes);
        } else if (tag.equals(ApiConstants.GOOD_CLUB_ID_LIST)) {
            String msg = (String) params[0];
        } else if (tag.equals(ApiConstants.LIVE_COURSE_TYPES_URL)) {
            List<CourseTypeInfo> games = (List<CourseTypeInfo>) params[0];
            courseTypes.clear();
            courseTypes.addAll(games);
            adapter.setItems(courseTypes);
        }
    }

    @Override
    public void logError(String tag, Request req, Exception e, Object... params) {
    }

}
