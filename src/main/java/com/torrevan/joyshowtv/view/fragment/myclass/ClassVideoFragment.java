/*
 * Shows a class's videos for the last seven days: a date menu runs from today back to six days
 * ago, and a four-column grid shows the selected day's videos, or an empty view when there are
 * none. onCreate sets up views, focus handling only in non-touch mode, and the menu, then starts
 * the request with a VideoListCallback. groupVideosByDay splits courseInfos into seven day buckets
 * ordered oldest to today, so selectDay turns menu positions into bucket indexes. Each time the
 * page is shown, the grid is cleared and the list fetched again.
 */
package com.torrevan.joyshowtv.view.fragment.myclass;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.adapter.classvideo.ClassVideoListAdapter;
import com.torrevan.joyshowtv.adapter.classvideo.VideoMenuAdapter;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.joyshowtv.bean.myclass.VideoListofOneDay;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.view.fragment.base.BaseFragment;
import com.torrevan.joyshowtv.view.widget.recyclerview.GridItemDecoration;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.engine.handler.focus.FocusStrategy;
import com.torrevan.library.http.HttpClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 班级视频Fragment
 */
public class ClassVideoFragment extends BaseFragment {
    private RecyclerView courseList;
    private VerticalGridView dateMenu;
    private RelativeLayout emptyView;
    List<CourseVideoInfo> courseInfos;
    List<VideoListofOneDay> dailyVideos = new ArrayList<>();
    /**
     * Menu labels in "MM-dd weekday" form, index 0 for today up to index 6 for six days ago.
     */
    private String[] dateLabels = new String[7];
    /**
     * Index into dailyVideos, where 6 is today, so the grid starts on today.
     */
    int selectedDay = 6;
    private VideoMenuAdapter menuAdapter;
    private ClassVideoListAdapter videoAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_class_video);
        initViews();
        if (!DeviceConfig.isTouchMode) {
            initFocus();
        }
        initDateMenu();
        loadVideoList();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "onResume: ");
    }


    private void initViews() {
        dateMenu = (VerticalGridView) findViewById(R.id.video_menu);
        dateMenu.setFocusScrollStrategy(VerticalGridView.FOCUS_SCROLL_ITEM);
        courseList = (RecyclerView) findViewById(R.id.recycler_course_list);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
    }

    private void loadVideoList() {
        RequestParams requestParams = new RequestParams();
        CurRoleInfo roleInfo = SessionStore.getCurRoleInfo(MyApplication.getInstance());
        requestParams.put("userStatus", roleInfo.getStatus());
        requestParams.put("userIdent", roleInfo.getRoleType());
        requestParams.put("classGUID", roleInfo.getClassId());
        // currentDate is today in yyyy-MM-dd form, taken from the same clock as the date menu.
        requestParams.put("currentDate", DateUtils.getCurrentDate("yyyy-MM-dd"));
        String url = ApiConstants.CLASS_VIDEO_LIST;
        Log.d(tag, "班级视频页面参数url+params" + url + requestParams);
        HttpClient.request(this, url, requestParams, new VideoListCallback(this));
    }


    private void initDateMenu() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 7; i++) {
            // Day i is i whole days before now; for i = 6 that is 6 × 86,400,000 = 518,400,000 ms,
            // which still fits in int arithmetic.
            long targetMillis = now - i * 24 * 3600 * 1000;
            String dayOfWeek = DateUtils.getWeekDay(targetMillis);
            String date = DateUtils.getDateFormat("MM-dd").format(new Date(targetMillis));
            dateLabels[i] = date + " " + dayOfWeek;
        }
        menuAdapter = new VideoMenuAdapter(context, dateLabels);
        menuAdapter.setItemClickListener(new DateMenuListener(this));
        dateMenu.setAdapter(menuAdapter);

        videoAdapter = new ClassVideoListAdapter(context);
        // Four columns with a 20 dp gap between items and no spacing on the outer edges.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        GridItemDecoration.Builder builder = new GridItemDecoration.Builder(context);
        builder.setSpacing(DeviceConfig.dpToPx(context, 20.0f));
        builder.setIncludeEdge(false);
        courseList.addItemDecoration(builder.build());
        courseList.setLayoutManager(gridLayoutManager);
        courseList.setAdapter(videoAdapter);
    }

    /**
     * Needs courseInfos to be set. Bucket i is dated by dateLabels[6 - i], so bucket 0 is six days
     * ago and bucket 6 is today; the first five characters of a label are its MM-dd part.
     */
    final void groupVideosByDay() {
        dailyVideos.clear();
        for (int i = 0; i < 7; i++) {
            ArrayList<CourseVideoInfo> dayVideos = new ArrayList<>();
            dailyVideos.add(new VideoListofOneDay(dayVideos, dateLabels[6 - i].substring(0, 5)));
        }
        for (int i = 0; i < courseInfos.size(); i++) {
            CourseVideoInfo info = courseInfos.get(i);
            // Characters 5 to 9 of a start time in yyyy-MM-dd form give its MM-dd part; a video
            // whose day matches no bucket is dropped.
            String date = info.getStartTime().substring(5, 10);
            for (int j = 0; j < 7; j++) {
                if (date.equals(dailyVideos.get(j).getDate())) {
                    dailyVideos.get(j).getSingleList().add(info);
                    break;
                }
            }
        }
        showDayVideos();
    }

    /**
     * Shows the bucket at selectedDay and toggles the empty view by its size; the click listener
     * is set again on each refresh.
     */
    private void showDayVideos() {
        if (dailyVideos.get(selectedDay).getSingleList().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        videoAdapter.setVideos(dailyVideos.get(selectedDay).getSingleList());
        videoAdapter.setItemClickListener(new VideoItemClickListener(this));
    }

    final void selectDay(int menuPosition) {
        // 日期菜单从今天往前排列，按天存储的列表从最早一天往后排列，两者顺序相反
        selectedDay = 6 - menuPosition;
        // Until a reply has been grouped there are no buckets, so only selectedDay is stored and
        // the next groupVideosByDay shows that day.
        if (dailyVideos == null || dailyVideos.size() == 0)
            return;
        List<CourseVideoInfo> singleList = dailyVideos.get(selectedDay).getSingleList();
        if (singleList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        videoAdapter.setVideos(singleList);
    }


    @Override
    protected void myShow() {
        super.myShow();
        Log.d(tag, "onMyShow: ");
        // 每次展示本页面,就把课程列表设置为空,再次加载数据
        videoAdapter.setVideos((List<CourseVideoInfo>) null);
        loadVideoList();
    }

    /**
     * Focus starts on the first menu entry, today, and a focused menu item is scaled by 5% on each
     * axis.
     */
    private void initFocus() {
        getFocusManager().setDefaultFocus(dateMenu, 0);

        FocusOptions params = new FocusOptions();
        params.setStrategy(FocusStrategy.STRATEGY_Y_SCALE_N_BORDER);
        params.setScaleX(1.05f);
        params.setScaleY(1.05f);
        getFocusManager().register(dateMenu, params, true);

        getFocusManager().register(courseList);
    }
}
