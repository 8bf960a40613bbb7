/*
 * Shows one course video from a day's schedule and plays it in an embedded player beside a
 * leanback row of that day's videos. The selected item and the day list come from the launching
 * Intent. Picking an item or toggling between podium and classroom runs prepareVideo. prepareVideo
 * calls updateVideoInfo, which sets videoPermission from the clock and the item's playable code,
 * and then either asks VideoUrlModel for a play URL or shows a message. The URL comes back through
 * the RequestLogger callbacks, where logInfo sets the player up for full or limited playback using
 * that same videoPermission. Full screen moves the player view between two containers, and while
 * in full screen key events go to the player.
 */
package com.torrevan.joyshowtv.ui.activity.player;

import android.os.Bundle;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.engine.handler.focus.FocusStrategy;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.video.VideoUrlModel;
import com.torrevan.joyshowtv.presenter.CourseVideoPresenter;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;
import com.torrevan.joyshowtv.ui.view.TVVideoView;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

public class VideoDetailActivity extends BaseActivity implements View.OnClickListener, RequestLogger {
    private RelativeLayout detailLayout;
    private RelativeLayout videoContainer;
    private TVVideoView videoView;

    private LinearLayout buttonLayout;
    private TextView stateTimeView;
    private TextView courseTitleView;
    private TextView teacherNameView;
    private TextView videoTypeView;
    private TextView permissionView;
    private Button fullButton;
    private Button switchButton;
    private Button buyButton;

    private FrameLayout fragmentContainer;
    private RelativeLayout fullContainer;
    /**
     * True only between enterFullScreen and exitFullScreen; onKeyDown and onKeyUp use it to decide
     * whether keys go to the player.
     */
    private boolean isFullScreen;

    /**
     * Starts as the Intent's item and is replaced when a row item is clicked, unless that item has
     * not started yet.
     */
    private CourseVideoInfo currentItem;
    private List<CourseVideoInfo> currentDayList;

    /**
     * Set only by updateVideoInfo: 0 means full playback, 3 means limited trial playback, 1 means
     * no playback and 4 means the replay is not open yet. prepareVideo and logInfo both read it.
     * If playUrl matches none of "0" to "3", the previous value is kept.
     */
    private int videoPermission;
    private boolean isPrimaryRole;

    private RowsFragment rowsFragment;
    /**
     * True selects the podium play code and false selects the classroom one. Reset to
     * isPrimaryRole in initViews and on each item click.
     */
    private boolean isPodiumVideo = true;
    private VideoUrlModel videoDataLoader;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_detail);
        // Both extras must be present: initRows iterates currentDayList and reads currentItem's
        // start time, so a null here throws there.
        currentItem = (CourseVideoInfo) getIntent().getSerializableExtra("currentItem");
        currentDayList = (List<CourseVideoInfo>) getIntent().getSerializableExtra("currentDayList");
        Logger.log(className, "onCreate: item=" + currentItem);
        Log.d(className, "onCreate: GlobalParams.getCurRoleInfo(mContext).getRoleType()=" + SessionStore.getCurRoleInfo(context).getRoleType());
        // Role type "3" makes podium the default video; getRoleType must be non-null because
        // equals is called on it.
        if (SessionStore.getCurRoleInfo(context).getRoleType().equals("3")) {
            isPrimaryRole = true;
        } else {
            isPrimaryRole = false;
        }
        // initViews must run first, since it creates rowsFragment, which initRows fills. initViews
        // already runs prepareVideo through refreshVideoType, so the first video is prepared
        // before the row exists.
        initViews();
        initRows();
        fullButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }


    private void initViews() {
        detailLayout = (RelativeLayout) findViewById(R.id.rl_detail);
        videoContainer = (RelativeLayout) findViewById(R.id.rl_video_container);

        videoView = (TVVideoView) findViewById(R.id.tv_video_view);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_btn);
        stateTimeView = (TextView) findViewById(R.id.tv_statetime);
        courseTitleView = (TextView) findViewById(R.id.tv_course_title);
        teacherNameView = (TextView) findViewById(R.id.tv_teacher_name);
        videoTypeView = (TextView) findViewById(R.id.tv_state03);
        permissionView = (TextView) findViewById(R.id.tv_videotype04);
        fullButton = (Button) findViewById(R.id.btn_full);
        switchButton = (Button) findViewById(R.id.btn_ketang);
        buyButton = (Button) findViewById(R.id.btn_buy);
        fragmentContainer = (FrameLayout) findViewById(R.id.framelayout);
        fullContainer = (RelativeLayout) findViewById(R.id.rl_full_container);
        // Teacher type "1" hides the buy button; any other value, including null, shows it.
        if ("1".equals(SessionStore.getCurRoleInfo(context).getTeacherType())) {
            buyButton.setVisibility(View.GONE);
        } else {
            buyButton.setVisibility(View.VISIBLE);
        }


        // One FocusOptions instance is shared by all three buttons.
        FocusOptions focusOptions = new FocusOptions().setStrategy(FocusStrategy.STRATEGY_N_SCALE_N_BORDER);
        getFocusHandler().register(fullButton, focusOptions, false);
        getFocusHandler().register(switchButton, focusOptions, false);
        getFocusHandler().register(buyButton, focusOptions, false);

        rowsFragment = new RowsFragment();
        // The transaction commits asynchronously, but initRows sets the adapter on the fragment
        // object itself, so the order still works.
        getFragmentManager().beginTransaction().replace(R.id.framelayout, rowsFragment).commit();
        videoDataLoader = new VideoUrlModel(this);
        // The primary role starts on the podium video and every other role starts on the classroom
        // video.
        isPodiumVideo = isPrimaryRole;
        refreshVideoType();

        RequestParams params = new RequestParams();
        params.put("classGUID", SessionStore.getCurRoleInfo(context).getClassId());
        // Passes the class id and the buy button to the VIP visibility check.
        videoDataLoader.checkVipVisibility(this, params, buyButton);
    }

    private void initRows() {
        ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        ArrayObjectAdapter colAdapter = new ArrayObjectAdapter(new CourseVideoPresenter());
        // Every video of the day goes into one row, in list order.
        for (CourseVideoInfo item : currentDayList) {
            colAdapter.add(item);
        }
        // The header is the first 10 characters of the start time, which is the date part of a
        // "yyyy-MM-dd HH:mm:ss" string. A shorter string throws.
        rowAdapter.add(new ListRow(new HeaderItem(currentItem.getStartTime().substring(0, 10)), colAdapter));
        rowsFragment.setAdapter(rowAdapter);
        rowsFragment.setOnItemViewClickedListener(new ItemClickListener());
    }


    @Override
    public void onClick(View view) {
        Log.d(className, "onClick: v=" + view.toString());
        if (view == fullButton) {
            // Full screen is entered only when not already in full screen and the player is
            // playing; anything else shows a toast.
            if (!isFullScreen && videoView.isPlaying()) {
                enterFullScreen();
            } else {
                ToastUtils.show(this, "只有正在播放的视频可全屏哟");
            }
        } else if (view == switchButton) {
            // Toggling then refreshing restarts preparation with the other play code and
            // re-evaluates permission.
            isPodiumVideo = !isPodiumVideo;
            refreshVideoType();
        } else if (view != videoContainer && view == buyButton) {
            RequestParams params = new RequestParams();
            params.put("userIdent", SessionStore.getCurRoleInfo(context).getRoleType());
            params.put("cloudUserGUID", SessionStore.getLoginInfo(context).getCloudUserGUID());
            params.put("classGUID", SessionStore.getCurRoleInfo(context).getClassId());
            params.put("schoolGUID", SessionStore.getCurRoleInfo(context).getSchoolId());
            videoDataLoader.loadVipServices(this, params);
        }
    }

    /**
     * The button label names the type that is not shown. After setting labels this always
     * re-prepares the video.
     */
    private void refreshVideoType() {
        if (!isPodiumVideo) {
            switchButton.setText("切换至讲台");
            videoTypeView.setText("视频类型： 课堂视频");
        } else {
            switchButton.setText("切换至课堂");
            videoTypeView.setText("视频类型： 讲台视频");
        }
        prepareVideo();
    }

    public class ItemClickListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            handleItemClick(itemViewHolder, item, rowViewHolder, row);
        }

        public void handleItemClick(Presenter.ViewHolder itemViewHolder, Object item,
                                    RowPresenter.ViewHolder rowViewHolder,
                                    Row row) {
            if (item instanceof CourseVideoInfo) {
                CourseVideoInfo video = (CourseVideoInfo) item;
                Date myTime = new Date(System.currentTimeMillis());
                long currentTimeStamp = myTime.getTime();
                // 2: 课程尚未开始
                if (DateUtils.compareToRange(video.getStartTime(), video.getEndTime(), currentTimeStamp) == 2) {
                    Toast.makeText(VideoDetailActivity.this, "视频尚未开始，请等待", Toast.LENGTH_SHORT).show();
                } else {
                    currentItem = video;
                    // Each new item goes back to the role's default view. Only the button text is
                    // set here, because updateVideoInfo, called from prepareVideo, sets
                    // videoTypeView.
                    isPodiumVideo = isPrimaryRole;
                    if (isPodiumVideo) {
                        switchButton.setText("切换至课堂");
                    } else {
                        switchButton.setText("切换至讲台");
                    }
                    prepareVideo();
                }
            }
        }
    }


    //显示视频提示信息文字
    public void showVideoMessage(String message) {
        // Shows the text through the player's error display; prepareVideo passes an empty string
        // for the no-permission case.
        videoView.showError(message);
    }


    private void updateVideoInfo() {
        String startTime, endTime;
        // Index 11 is where the hour starts in "yyyy-MM-dd HH:mm:ss", so "08:30:00" becomes
        // "08:30". Times shorter than 16 characters throw.
        startTime = currentItem.getStartTime().substring(11).substring(0, 5);
        endTime = currentItem.getEndTime().substring(11).substring(0, 5);
        String courseStartTime = startTime + " - " + endTime;
        courseTitleView.setText(courseStartTime + " " + currentItem.getCourseName());

        String teacherName = TextUtils.isEmpty(currentItem.getCloudUserName()) ? "无" : currentItem.getCloudUserName();
        teacherNameView.setText("授课老师：" + teacherName);
        String playUrl;
        // playUrl holds a status code compared against "0" to "3" below, not a stream address.
        if (isPodiumVideo) {
            playUrl = currentItem.getPlayablePodium();
            videoTypeView.setText("视频类型： 讲台视频");
        } else {
            playUrl = currentItem.getPlayableClassroom();
            videoTypeView.setText("视频类型： 课堂视频");
        }
        Log.d(className, "updateVideoInfo: playable=" + playUrl);


        //判断视频状态
        Date myTime = new Date(System.currentTimeMillis());
        // The pattern must match the item times. On a parse failure the exception is only printed,
        // and the timestamps that were not parsed stay 0. For example, if the start time fails to
        // parse, both stay 0, so currentTimeStamp > endTimeStamp and the recorded branch runs.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 当前时间的毫秒数
        long currentTimeStamp = myTime.getTime();
        // 课程开始时间的毫秒数
        long startTimeStamp = 0;
        // 课程结束时间的毫秒数
        long endTimeStamp = 0;
        //可观看时间戳
        long watchTimeStamp = 0;

        try {
            startTimeStamp = sdf.parse(currentItem.getStartTime()).getTime();
            endTimeStamp = sdf.parse(currentItem.getEndTime()).getTime();

            // watchTimeStamp is set only for ended courses whose subject differs from the
            // non-teaching label and that have a playableAt. Otherwise it stays 0 and the first
            // branch below cannot be taken.
            if (!currentItem.getSubjectName().equals("非教学课")
                    && currentTimeStamp > endTimeStamp
                    && currentItem.getPlayableAt() != null) {
                watchTimeStamp = sdf.parse(currentItem.getPlayableAt()).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //回放后可观看时间未到
        if (currentTimeStamp < watchTimeStamp) {
            stateTimeView.setText("录像");
            stateTimeView.setBackgroundResource(R.color.videostate);
            String watchDate = currentItem.getPlayableAt().substring(0, 10);
            String currentDate = sdf.format(myTime);
            currentDate = currentDate.substring(0, 10);
            if (currentDate.equals(watchDate)) {
                permissionView.setText("观看权限： " + currentItem.getPlayableAt().substring(11, 16) + "可看");
            } else {
                permissionView.setText("观看权限： 明天可看");
            }
            videoPermission = 4;
        } else if (currentTimeStamp > endTimeStamp) {
            stateTimeView.setText("录播");
            stateTimeView.setBackgroundResource(R.color.videostate);
            if (playUrl.equals("0")) {
                permissionView.setText("观看权限： 可完整观看");
                videoPermission = 0;
            } else if (playUrl.equals("3")) {
                if (currentItem.getSubjectName().equals("非教学课")) {//非教学课
                    if (currentItem.getCourseName().equals("到校") || currentItem.getCourseName().equals("离校")) {//到校、离校
                        permissionView.setText("观看权限： 体验观看10秒，完整观看请开通会员服务");
                        videoPermission = 3;
                    } else {//非教学课 其他
                        permissionView.setText("观看权限： 请购买会员观看");
                        videoPermission = 1;
                    }
                } else {//教学课
                    permissionView.setText("观看权限： 体验观看10秒，完整观看请开通会员服务");
                    videoPermission = 3;
                }
            } else if (playUrl.equals("1")) {
                permissionView.setText("观看权限： 尚未上架");
                videoPermission = 1;
            } else if (playUrl.equals("2")) {
                permissionView.setText("观看权限： 尚未上架");
                videoPermission = 1;
            }
        } else if (currentTimeStamp > startTimeStamp && currentTimeStamp < endTimeStamp) {
            stateTimeView.setText("直播");
            stateTimeView.setBackgroundResource(R.color.livestate);
            if (playUrl.equals("0")) {
                permissionView.setText("观看权限： 可完整观看");
                videoPermission = 0;
            } else if (playUrl.equals("3")) {
                permissionView.setText("观看权限： 开通会员观看");
                videoPermission = 1;
            } else if (playUrl.equals("1")) {
                permissionView.setText("观看权限： 尚未上架");
                videoPermission = 1;
            } else if (playUrl.equals("2")) {
                permissionView.setText("观看权限： 尚未上架");
                videoPermission = 1;
            }
        } else {
            stateTimeView.setText("尚未开始");
            stateTimeView.setBackgroundResource(R.color.notbeginstate);
            permissionView.setText("观看权限： 尚未开始");
            videoPermission = 1;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Forwards the stop to the player so playback does not continue in the background.
        videoView.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts the player back on its cover when the screen is destroyed.
        videoView.showCover();
    }

    /**
     * 进入全屏
     */
    private void enterFullScreen() {
        // The view is removed before it is added, because an Android view can have only one
        // parent. Focus goes to the full-screen container so later keys reach this activity's
        // full-screen handling.
        videoContainer.removeView(videoView);
        fullContainer.addView(videoView);
        videoView.enableControls();
        fullContainer.requestFocus();
        isFullScreen = true;
    }

    /**
     * 退出全屏
     */
    private void exitFullScreen() {
        // The player resumes and focus returns to fullButton before the view moves back into the
        // embedded container.
        videoView.onResume();
        fullButton.requestFocus();
        fullContainer.removeView(videoView);
        videoContainer.addView(videoView);
        isFullScreen = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("keydown", "onKeyDown: keyCode=" + keyCode);
        if (isFullScreen) {
            // In full screen, Back only leaves full screen and is consumed, so the activity does
            // not close. Other keys go to the player and then also to super.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exitFullScreen();
                return true;
            }
            videoView.onKeyDown(keyCode, event);
        } else {
            // Outside full screen, DPAD_CENTER enters full screen only while playing. The key is
            // still passed to super afterwards.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                Log.d(className, "onKeyDown: keyCode == KeyEvent.KEYCODE_DPAD_CENTER");
                if (videoView.isPlaying()) {
                    enterFullScreen();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events reach the player only in full screen, matching the key-down routing.
        if (isFullScreen) {
            videoView.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The title uses the same "HH:mm - HH:mm" slice as updateVideoInfo, separated from the course
     * name by two spaces.
     */
    private void prepareVideo() {
        String startTime, endTime;
        startTime = currentItem.getStartTime().substring(11).substring(0, 5);
        endTime = currentItem.getEndTime().substring(11).substring(0, 5);
        String courseStartTime = startTime + " - " + endTime;
        videoView.setTittle(courseStartTime + "  " + currentItem.getCourseName());


        // updateVideoInfo must run before the branch below, because it sets the videoPermission
        // that the branch reads. The player is reset before any new URL request.
        updateVideoInfo();
        videoView.resetPlayer();
        // Codes 0 and 3 both fetch a URL; the difference between full and trial playback is
        // applied later in logInfo.
        if (videoPermission == 0 || videoPermission == 3) {
            videoDataLoader.requestPlayUrl(currentItem, isPodiumVideo, this);
        } else if (videoPermission == 1) {
            showVideoMessage("");
        } else if (videoPermission == 4) {
            showVideoMessage("视频尚未到达开放时间");
        }
    }

    @Override
    public void logInfo(String tag, Object... paramArgs) {
        // The first argument is taken as the video URI. videoPermission is read when this callback
        // runs, so if the user switches video before the response arrives, the latest value is
        // used.
        String videoURI = (String) paramArgs[0];
        Log.d(className, "onResponse: setVideoURI=" + videoURI);
        Log.d(className, "RequestSuccess: videoPermission" + videoPermission);
        // Trial playback marks the video as not purchased, sets the player's limit to 10000 and
        // shows a buy message before setting the URL.
        if (videoPermission == 3) {
            videoView.setPurchased(false);
            videoView.setLimitLenth(10000);
            videoView.setBuyMessage("体验观看10秒，完整观看请开通会员服务", true);
            videoView.setUrl(videoURI);
        } else if (videoPermission == 0) {
            videoView.setPurchased(true);
            videoView.setBuyMessage("", false);
            videoView.setUrl(videoURI);
        } else if (videoPermission == 1) {
            showVideoMessage("无权限观看");
        } else if (videoPermission == 4) {
            showVideoMessage("视频暂不可播放");
        }
    }

    @Override
    public void logDebug(String tag, Object... paramArgs) {
        // The first argument is shown as a player message.
        showVideoMessage((String) paramArgs[0]);
    }

    @Override
    public void logError(String tag, Request request, Exception ex, Object... paramArgs) {
        // The first argument is shown as a player message.
        showVideoMessage((String) paramArgs[0]);
    }
}
