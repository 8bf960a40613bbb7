/*
 * Loads the concise course list for the current role's class and shows each course name as a
 * header row in a leanback RowsFragment. onCreate places the fragment first and then sends the
 * request. The activity is its own RequestLogger, and only logInfo acts: it turns the reply into
 * rows, while logDebug and logError do nothing.
 */
package com.torrevan.joyshowtv.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.ConciseCourseInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.model.ConciseClassModel;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ConciseClassActivity extends BaseActivity implements RequestLogger {

    /**
     * Course names in row order; cleared and rebuilt on each reply.
     */
    private List<String> courseNames = new ArrayList<>();
    private ConciseClassModel httpClient;
    private RowsFragment rowsFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concise_class);
        httpClient = new ConciseClassModel();
        setupFragment();
        initData();
        initViews();
    }

    private void setupFragment() {
        rowsFragment = new RowsFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment goes into the container under the className tag. The commit runs
        // asynchronously, but logInfo only needs the rowsFragment field, which is already set.
        fragmentTransaction.replace(R.id.fl_concise_class, rowsFragment, className);
        fragmentTransaction.commit();
    }

    private void initViews() {

    }

    private void initData() {
        requestCourseList();
    }

    private void requestCourseList() {
        RequestParams params = new RequestParams();
        // classGUID is the class id of the role stored by SessionStore; the reply reaches logInfo
        // with cmd CONCISE_COURSE_LIST.
        params.put("classGUID", SessionStore.getCurRoleInfo(this).getClassId());
        httpClient.loadConciseCourses(this, ApiConstants.CONCISE_COURSE_LIST, params, this, this);
    }

    @Override
    public void logDebug(String cmd, Object... objs) {

    }

    @Override
    public void logInfo(String cmd, Object... objs) {
        if(ApiConstants.CONCISE_COURSE_LIST.equals(cmd)){
            // The first extra argument carries the parsed course list.
            List<ConciseCourseInfo> courseInfoList = (List<ConciseCourseInfo>) objs[0];
            courseNames.clear();
            // On an empty list the names are cleared but setAdapter is not called, so any rows
            // already shown stay on screen.
            if(courseInfoList.size() == 0){
                return;
            }

            // Each name heads a row of the fragment.
            ArrayObjectAdapter rows = new ArrayObjectAdapter(new ListRowPresenter());
            for (int i = 0; i < courseInfoList.size(); i++) {
                courseNames.add(courseInfoList.get(i).getCourseName());
                // Each row gets an empty item adapter, so it shows only its header; three courses
                // give three header-only rows.
                rows.add(new ListRow(new HeaderItem(courseNames.get(i)), new ArrayObjectAdapter()));
            }
            rowsFragment.setAdapter(rows);
        }
    }

    @Override
    public void logError(String cmd, Request request, Exception e, Object... objs) {

    }

}
