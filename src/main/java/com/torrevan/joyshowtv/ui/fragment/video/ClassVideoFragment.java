/*
 * Shows a class's course videos for the last seven days: a vertical grid of day labels and a
 * four-column grid of the chosen day's videos. fetchCourses posts role and class parameters with
 * today's date, parses the JSON data array with Gson and drops courses ruled out by their playable
 * flags. groupCoursesByDay then buckets the rest by month-day, and showSelectedDay binds the
 * chosen bucket. Picking a day only changes selectedDay and rebinds; the buckets are rebuilt only
 * when a response arrives, which follows creation and every show.
 */
package com.torrevan.joyshowtv.ui.fragment.video;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.myclass.ClassVideoListAdapter;
import com.torrevan.joyshowtv.myclass.MenuAdapter;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.joyshowtv.bean.myclass.VideoListofOneDay;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.engine.handler.focus.FocusStrategy;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.ui.activity.player.VideoDetailActivity;
import com.torrevan.joyshowtv.ui.fragment.base.BaseFragment;
import com.torrevan.joyshowtv.view.widget.recyclerview.GridItemDecoration;
import com.torrevan.library.http.HttpClient;
import com.torrevan.library.http.callback.StringResponseCallback;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.util.ToastUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级视频Fragment
 *
 */
public class ClassVideoFragment extends BaseFragment {
    private VerticalGridView dayGridView;
    private RecyclerView dayVideoList;
    private List<CourseVideoInfo> courseList;
    private MenuAdapter dayAdapter;
    private ClassVideoListAdapter videoAdapter;
    private RelativeLayout emptyView;

    /**
     * Labels for today and the six previous days, newest first: index 0 is today, each formatted
     * as MM-dd plus a weekday name.
     */
    private String[] dateLabels = new String[7];
    /**
     * Seven buckets in the reverse order of dateLabels: index j holds the day of dateLabels[6 -
     * j], so index 6 is today and index 0 is six days ago.
     */
    private List<VideoListofOneDay> dailyVideos = new ArrayList<>();
    /**
     * Index into dailyVideos, not dateLabels; 6 starts the view on today.
     */
    private int selectedDay = 6;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.class_video);
        initViews();
        initDayList();
        fetchCourses();
    }

    private void initViews() {
        dayGridView = (VerticalGridView) findView(R.id.vg_daylist);
        dayGridView.setFocusScrollStrategy(VerticalGridView.FOCUS_SCROLL_ITEM);
        dayVideoList = (RecyclerView) findView(R.id.rv_day_video);
        emptyView = (RelativeLayout) findView(R.id.emptyview);

        FocusOptions focusOptions = new FocusOptions()
                .setStrategy(FocusStrategy.STRATEGY_N_SCALE_N_BORDER);
        // Focus starts on the first day label, which is today.
        getFocusHandler().setDefaultFocus(dayGridView, 0);
        getFocusHandler().register(dayGridView, focusOptions, true);
        getFocusHandler().register(dayVideoList, focusOptions, false);
        getFocusHandler().register(dayVideoList);
    }

    /**
     * 初始化日期列表
     */
    private void initDayList() {
        long today = System.currentTimeMillis();
        for (int i = 0; i < 7; i++) {
            // Steps back one day per index; the int product stays in range, as the largest, 6 *
            // 86,400,000 = 518,400,000, is below Integer.MAX_VALUE.
            long time = today - i * 24 * 3600 * 1000;
            String weekDay = DateUtils.getWeekDay(time);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            // Only the first five characters (MM-dd) are later matched against course start times,
            // so the weekday suffix is for display and the year plays no part in matching.
            String date = sdf.format(new Date(today - i * 24 * 3600 * 1000)) + " " + weekDay;
            dateLabels[i] = date;
        }
        dayAdapter = new MenuAdapter(context, dateLabels);
        dayAdapter.setListener(new MenuAdapter.OnMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                onDaySelected(position);
            }
        });
        dayGridView.setAdapter(dayAdapter);

        videoAdapter = new ClassVideoListAdapter(context, dayVideoList);
        // Four videos per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        GridItemDecoration gridDecoration = new GridItemDecoration.Builder(context)
                .setSpacing(getResources().getDimensionPixelSize(R.dimen.px40))
                .setIncludeEdge(false)
                .build();
        dayVideoList.addItemDecoration(gridDecoration);
        dayVideoList.setLayoutManager(layoutManager);
        dayVideoList.setAdapter(videoAdapter);

    }

    /**
     * 获取课程信息
     */
    private void fetchCourses() {
        RequestParams params = new RequestParams();
        CurRoleInfo roleInfo = SessionStore.getCurRoleInfo(context);
        params.put("userStatus", roleInfo.getStatus());
        params.put("userIdent", roleInfo.getRoleType());
        params.put("classGUID", roleInfo.getClassId());
        SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd");
        // Only today's date is sent; courses outside the seven labelled days are dropped locally
        // in groupCoursesByDay whatever the server returns.
        params.put("currentDate", simp.format(new Date(System.currentTimeMillis())));
        String url = ApiConstants.getBaseUrl() + "AppHomeCPStudent/getClassCourseWithShareable";
        Log.d(tag, "班级视频页面参数url+params" + url + params);
        HttpClient.request(this, url, params, new StringResponseCallback() {

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(tag, "onError: e=" + e.toString());
                        ToastUtils.show(context, "联网失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String result) {
                        Log.d(tag, "onResponse: =" + result);
                        try {
                            JSONObject resObj = new JSONObject(result);
                            // getString throws JSONException if data or result is absent; that is
                            // caught below and the current buckets stay as they were.
                            String data = resObj.getString("data");
                            String statusCode = resObj.getString("result");
                            // Parsing goes ahead only when result is anything other than "1"; a
                            // response with "1" is ignored.
                            if (!statusCode.equals("1")) {
                                // 解析数据
                                Gson gson = new Gson();
                                courseList = gson.fromJson(data, new TypeToken<List<CourseVideoInfo>>() {
                                }.getType());
                                // An empty list shows a toast and skips regrouping, so the day
                                // currently shown keeps its videos.
                                if (courseList.size() == 0) {
                                    ToastUtils.show(context, "当前内容为空");
                                } else {
                                    // 根据playableClassroom和playablePodium判断是否可播放
                                    for (int i = 0; i < courseList.size(); i ++) {
                                        CourseVideoInfo course = courseList.get(i);
                                        // A playableClassroom of "2" removes the course; "1"
                                        // removes it only when playablePodium is also "1"; any
                                        // other value keeps it.
                                        if (course.getPlayableClassroom().equals("2")) {
                                            // 不能播放
                                            courseList.remove(i);
                                            // Stepping i back after remove(i) makes the next pass
                                            // examine the element that shifted into slot i. For
                                            // flags [2, 2, 0]: index 0 is removed, i returns to 0,
                                            // the second "2" now there is removed, and the
                                            // remaining course is kept.
                                            i --;
                                        } else if (course.getPlayableClassroom().equals("1")) {
                                            // 讲台也为1时不能播放
                                            if (course.getPlayablePodium().equals("1")) {
                                                courseList.remove(i);
                                                i --;
                                            }
                                        }
                                    }
                                    groupCoursesByDay();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 按天对课程表组合
     */
    private void groupCoursesByDay() {
        // Buckets are rebuilt from scratch on each response, so a course no longer returned
        // disappears from its day.
        dailyVideos.clear();
        for (int i = 0; i < 7; i++) {
            List<CourseVideoInfo> singleList = new ArrayList<>();
            // Bucket i takes dateLabels[6 - i] trimmed to MM-dd: bucket 0 is six days ago, bucket
            // 6 is today.
            VideoListofOneDay list = new VideoListofOneDay(singleList, dateLabels[6 - i].substring(0, 5));
            dailyVideos.add(list);
        }
        for (int i = 0; i < courseList.size(); i++) {
            CourseVideoInfo info = courseList.get(i);
            // Characters 5 to 9 of the start time are taken as its MM-dd part, which assumes a
            // yyyy-MM-dd prefix; a course whose month-day matches none of the seven buckets is
            // left out.
            String videoDate = info.getStartTime().substring(5, 10);
            for (int j = 0; j < 7; j++) {
                if (videoDate.equals(dailyVideos.get(j).getDate())) {
                    dailyVideos.get(j).getSingleList().add(info);
                    // The seven labels are distinct, so a course lands in at most one bucket.
                    break;
                }
            }
        }
        showSelectedDay();
    }

    /**
     * 显示当天的课程
     */
    private void showSelectedDay() {
        // Every reload shows the day selected in the grid (today until another is chosen). The
        // listener reads selectedDay at click time, so it follows later selections.
        if (dailyVideos.get(selectedDay).getSingleList().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // The adapter gets the bucket's own list, the same one the click handler indexes by
        // position.
        videoAdapter.setVideos(dailyVideos.get(selectedDay).getSingleList());
        videoAdapter.setOnItemClickListener(new ClassVideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<CourseVideoInfo> currentDayList = dailyVideos.get(selectedDay).getSingleList();
                CourseVideoInfo videoInfo = currentDayList.get(position);
                long today = new Date(System.currentTimeMillis()).getTime();
                // A result of 2 from DateUtils.compareToRange for the current time shows the
                // not-started toast; any other result opens the detail screen.
                if ((DateUtils.compareToRange(videoInfo.getStartTime(), videoInfo.getEndTime(), today)) == 2) {
                    // 课程尚未开始
                    Toast.makeText(getActivity(),"视频尚未开始，请等待",Toast.LENGTH_SHORT).show();
                } else {
                    Intent videoDetail = new Intent(getActivity(), VideoDetailActivity.class);
                    // The day's whole list goes along with the clicked item, so the detail screen
                    // receives both.
                    videoDetail.putExtra("currentDayList", (Serializable) currentDayList);
                    videoDetail.putExtra("currentItem", videoInfo);
                    startActivity(videoDetail);
                }

            }
        });
    }

    /**
     * 选中日期后显示对应课程
     * @param position 序号
     */
    private void onDaySelected(int position) {
        // Menu positions run from today (0) backwards while buckets run oldest first, so position
        // p maps to bucket 6 - p: position 0 gives 6 (today), position 6 gives 0.
        selectedDay = 6 - position;
        // Before the first successful response the buckets are empty; only selectedDay is stored
        // then, and showSelectedDay uses it once data arrives.
        if (dailyVideos != null && dailyVideos.size() != 0) {
            List<CourseVideoInfo> curDayList = dailyVideos.get(selectedDay).getSingleList();
            if (curDayList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            videoAdapter.setVideos(curDayList);
        }
    }

    @Override
    protected void onShown() {
        super.onShown();
        Log.d(tag, "onMyShow: ");
        // Each show sends the request again; selectedDay is kept, so the reloaded grid stays on
        // the chosen day.
        fetchCourses();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "onResume: ");
    }
}
