/*
 * Shows one course from the day's list, works out from its times and playable flags whether and
 * how it may be watched, and asks VideoUrlModel for a play URL when it is allowed. Control runs
 * from onCreate to initViews, then updateSwitchButton, then loadVideo, then updateVideoInfo, which
 * sets videoPermission. loadVideo then either requests the URL or shows a message, and the reply
 * arrives in logInfo, logDebug or logError. videoPermission, showPodiumVideo and currentItem are
 * shared by all these calls, and a reply is read against whatever videoPermission holds when it
 * arrives. The one TVVideoView moves between a normal and a fullscreen container; it is released
 * on stop and loaded again on restart.
 */
package com.torrevan.joyshowtv.view.activity.player;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.presenter.GridItemPresenter;
import com.torrevan.joyshowtv.video.VideoUrlModel;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.joyshowtv.view.widget.TVVideoView;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.engine.handler.focus.FocusStrategy;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

/**
 * Course video detail screen: an embedded player, an info panel, three buttons and a row of the
 * day's courses. The play URL comes back through RequestLogger.
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener, RequestLogger {
    private RowsSupportFragment rowsFragment;
    private TVVideoView videoView;
    private LinearLayout infoLayout;
    private TextView typeLabelText;
    private TextView titleText;
    private TextView teacherText;
    private TextView videoTypeText;
    private TextView permissionText;
    private Button fullscreenButton;
    private Button switchButton;
    private Button rosterButton;


    private FrameLayout fragmentContainer;

    /**
     * The course on screen; a row click replaces it when that course has begun.
     */
    private CourseVideoInfo currentItem;
    /**
     * Set only in updateVideoInfo: 0 means full viewing, 3 the ten-second trial, 1 not watchable
     * and 4 not yet open, each matching the permission text set with it. loadVideo and logInfo
     * branch on it.
     */
    private int videoPermission;
    private List<CourseVideoInfo> dayList;
    private VideoUrlModel detailLoader;
    /**
     * True selects the podium video and false the classroom video; initViews and row clicks reset
     * it from isTeacherRole.
     */
    private boolean showPodiumVideo = true;
    private boolean isTeacherRole;
    private RelativeLayout fullscreenContainer;
    private RelativeLayout normalContainer;
    /**
     * Records which container holds videoView; onKeyDown and onKeyUp route keys by it.
     */
    private boolean isFullscreen;
    private RelativeLayout rootLayout;

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick: v=" + v.toString());
        // isFullscreen is checked too, so a press while already in fullscreen only shows the
        // toast.
        if (v == fullscreenButton) {//全屏按钮
            //如果视频正在播放，就允许全屏；否则不允许
            if (!isFullscreen && videoView.isPlaybackReady()) {
                enterFullscreen();
            } else {
                ToastUtils.show("只有正在播放的视频可全屏哟");
            }
        } else if (v == switchButton) {
            // Flipping the flag and then calling updateSwitchButton reloads the video of the other
            // type.
            showPodiumVideo = !showPodiumVideo;
            updateSwitchButton();
        } else if (v != normalContainer && v == rosterButton) {
            RequestParams params = new RequestParams();
            params.put("userIdent", SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType());
            params.put("cloudUserGUID", SessionStore.getLoginInfo(MyApplication.getInstance()).getCloudUserGUID());
            params.put("classGUID", SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId());
            params.put("schoolGUID", SessionStore.getCurRoleInfo(MyApplication.getInstance()).getSchoolId());
            detailLoader.loadVipServices(this, params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_course_video_detail);
        // Both extras must be present: loadVideo, reached from initViews, reads currentItem, and
        // setupRows loops over dayList, so a null list throws there.
        currentItem = (CourseVideoInfo) getIntent().getSerializableExtra("currentItem");
        dayList = (List<CourseVideoInfo>) getIntent().getSerializableExtra("currentDayList");
        Logger.log(TAG, "onCreate: item=" + currentItem);
        Log.d(TAG, "onCreate: GlobalParams.getCurRoleInfo().getRoleType()=" + SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType());
        // Worked out before initViews, because initViews uses it to pick the first video type.
        isTeacherRole = SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType().equals("3");
        initViews();
        // The three buttons get the scale-and-border focus strategy only when the device is not in
        // touch mode.
        if (!DeviceConfig.isTouchMode) {
            setupFocus();
        }
        setupRows();
        fullscreenButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        rosterButton.setOnClickListener(this);

        setButtonIcons();
    }

    private void setButtonIcons() {
        int dip17 = DeviceConfig.dpToPx(context, 17.0F);

        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_exit_fullscreen);
        drawable1.setBounds(0, 0, dip17, dip17);//前两个0是距左边、顶边的距离，后两个是宽高
        fullscreenButton.setCompoundDrawables(drawable1, null, null, null);//只放左边

        Drawable drawable2 = getResources().getDrawable(R.drawable.icon_exchange);
        drawable2.setBounds(0, 0, dip17, dip17);//前两个0是距左边、顶边的距离，后两个是宽高
        switchButton.setCompoundDrawables(drawable2, null, null, null);//只放左边

        Drawable drawable3 = getResources().getDrawable(R.drawable.icon_stu_roster);
        drawable3.setBounds(0, 0, dip17, dip17);//前两个0是距左边、顶边的距离，后两个是宽高
        rosterButton.setCompoundDrawables(drawable3, null, null, null);//只放左边

    }


    private void loadVideo() {
        // Characters 11 to 15 of each time are the HH:mm part of the yyyy-MM-dd HH:mm:ss strings
        // parsed in updateVideoInfo; a course named Math from 08:30 to 09:15 gets the title "08:30
        // - 09:15  Math".
        String time = currentItem.getStartTime().substring(11).substring(0, 5) + " - " +
                currentItem.getEndTime().substring(11).substring(0, 5);
        videoView.setTittle(time + "  " + currentItem.getCourseName());
        // updateVideoInfo must run before the switch, because it sets the videoPermission that the
        // switch reads.
        updateVideoInfo();
        videoView.resetPlayer();
        // Only 0 and 3 request a URL, and the reply comes to logInfo; 1 shows an empty message, 4
        // shows the opening-time message, and any other value does nothing.
        switch (videoPermission) {
            case 0:
            case 3:
                detailLoader.requestPlayUrl(currentItem, showPodiumVideo, this);
                break;
            case 1:
                showMessage("");
                break;
            case 4:
                showMessage("视频尚未到达开放时间");
                break;
        }
    }

    private void enterFullscreen() {
        // A View can have only one parent, so videoView is removed from the normal container
        // before being added to the fullscreen one; addView would throw otherwise.
        normalContainer.removeView(videoView);
        fullscreenContainer.addView(videoView);
        //进入全屏后，通知videoView显示控制栏
        fullscreenContainer.setVisibility(View.VISIBLE);
        videoView.enableControls();
        fullscreenContainer.requestFocus();
        // From here on, onKeyDown and onKeyUp pass keys through to videoView.
        isFullscreen = true;
    }

    private void exitFullscreen() {
        videoView.disableControls();
        // Focus moves to the fullscreen button before its container is hidden, so the D-pad stays
        // on a visible view.
        fullscreenButton.requestFocus();
        fullscreenContainer.removeView(videoView);
        fullscreenContainer.setVisibility(View.GONE);
        normalContainer.addView(videoView);
        isFullscreen = false;
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        normalContainer = (RelativeLayout) findViewById(R.id.video_detail_videocontainer);
        videoView = (TVVideoView) findViewById(R.id.video_detail_video);
        infoLayout = (LinearLayout) findViewById(R.id.video_detail_info_layout);

        typeLabelText = (TextView) findViewById(R.id.typeLabel);
        titleText = (TextView) findViewById(R.id.titleText);
        teacherText = (TextView) findViewById(R.id.teacherText);
        videoTypeText = (TextView) findViewById(R.id.videoTypeText);
        permissionText = (TextView) findViewById(R.id.permissionText);
        fullscreenButton = (Button) findViewById(R.id.fullscreenButton);
        switchButton = (Button) findViewById(R.id.switchButton);
        rosterButton = (Button) findViewById(R.id.rosterButton);

        fragmentContainer = (FrameLayout) findViewById(R.id.video_detail_rows_fragment_container);
        fullscreenContainer = (RelativeLayout) findViewById(R.id.fullscreenContainer);

        //全屏容器拦截点击事件
        fullscreenContainer.setOnClickListener(this);

        if ("1".equals(SessionStore.getCurRoleInfo(MyApplication.getInstance()).getTeacherType())) {// 1副教师不允许查看住以上名单
            rosterButton.setVisibility(View.GONE);
        } else {
            rosterButton.setVisibility(View.VISIBLE);
        }


        rowsFragment = new RowsSupportFragment();

        // The fragment starts empty; setupRows fills it after initViews returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.video_detail_rows_fragment_container, rowsFragment)
                .commit();

        // Created before updateSwitchButton, because the loadVideo that it calls uses this loader.
        detailLoader = new VideoUrlModel(this);

        // Teachers start on the podium video and everyone else on the classroom video;
        // updateSwitchButton then sets the labels and starts the first load.
        if (isTeacherRole) {
            showPodiumVideo = true;
        } else {
            showPodiumVideo = false;
        }
        updateSwitchButton();

        RequestParams params = new RequestParams();
        params.put("classGUID", SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId());
        detailLoader.checkVipVisibility(this, params, rosterButton);

    }

    private void setupFocus() {
        FocusOptions params = new FocusOptions();
        params.setStrategy(FocusStrategy.STRATEGY_N_SCALE_N_BORDER);
        getFocusHandler().register(fullscreenButton, params, false);
        getFocusHandler().register(switchButton, params, false);
        getFocusHandler().register(rosterButton, params, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.showErrorOverlay();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("keydown", "onKeyDown: keyCode=" + keyCode);

        //如果是全屏模式，点击back，退出全屏
        if (isFullscreen) {//全屏模式
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exitFullscreen();
                return true;
            } else {//非返回按钮，将事件传递给videoView
                // Keys other than back are forwarded to videoView and then also fall through to
                // super below.
                videoView.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {//非全屏模式，点击ok就进入全屏
            // OK enters fullscreen only once playback is ready; otherwise the key only goes on to
            // super, as does back when not in fullscreen.
            Log.d(TAG, "onKeyDown: keyCode == KeyEvent.KEYCODE_DPAD_CENTER");
            if (videoView.isPlaybackReady()) {
                enterFullscreen();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isFullscreen) {
            // Forwards key-ups in fullscreen, so videoView sees both halves of each press it was
            // given.
            videoView.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released on every stop, not only on destroy; onRestart loads the video
        // again.
        videoView.releasePlayer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The reload works out the permission again against the current time, so a course that
        // ended or opened while the screen was stopped shows its new state.
        loadVideo();
    }

    //初始化RowsSupportFragment
    private void setupRows() {

        // One row holds every course of the day; its header is the date part, the first 10
        // characters, of the current item's start time.
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new GridItemPresenter());
        for (CourseVideoInfo course : dayList) {
            listRowAdapter.add(course);
        }
        HeaderItem header = new HeaderItem(currentItem.getStartTime().substring(0, 10));
        ListRow listRow = new ListRow(header, listRowAdapter);
        rowsAdapter.add(listRow);
        rowsFragment.setAdapter(rowsAdapter);
        rowsFragment.setOnItemViewClickedListener(new ItemClickedListener());
    }

    @Override
    public void logInfo(String url, Object... extra) {
        // extra[0] is the play URL; for an rtmp URL under permission 0, extra[1] must be the
        // CourseVideoInfo whose end time is parsed.
        String playUrl = (String) extra[0];
        Log.d(TAG, "onResponse: setVideoURI=" + playUrl);
        Log.d(TAG, "requestSuccess: videoPermission" + videoPermission);
        // Trial: marked not purchased, limited to 10000 and captioned with the ten-second trial
        // note.
        if (videoPermission == 3) {
            videoView.setPurchased(false);
            videoView.setLimitLength(10000);
            videoView.setSubtitle("体验观看10秒，完整观看请开通会员服务", true);
            videoView.setUrl(playUrl);
        } else if (videoPermission == 0) {
            videoView.setPurchased(true);
            // Only rtmp URLs get a live end time; a parse failure is printed, and the URL is still
            // set.
            if (playUrl.startsWith("rtmp")) {//直播才设置
                SimpleDateFormat dateFormat = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    long endTime1 = dateFormat.parse(((CourseVideoInfo) extra[1]).getEndTime()).getTime();
                    videoView.setLiveEndTime(endTime1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            videoView.setSubtitle("", false);
            videoView.setUrl(playUrl);
        } else if (videoPermission == 1) {
            // loadVideo never requests a URL for 1 or 4, so these branches run only if
            // videoPermission changed after the request was sent.
            showMessage("无权限观看");
        } else if (videoPermission == 4) {
            showMessage("视频暂不可播放");
        }
    }

    public void showMessage(String msg) {
        videoView.showErrorMessage(msg);
    }

    /**
     * Both this and logError take extra[0] as the message text and show it in the player.
     */
    @Override
    public void logDebug(String url, Object... extra) {
        showMessage((String) extra[0]);
    }

    @Override
    public void logError(String url, Request request, Exception e, Object... extra) {
        showMessage((String) extra[0]);
    }

    private void updateSwitchButton() {
        // Every call ends in loadVideo, so a change to showPodiumVideo takes effect only through
        // here or another loadVideo call.
        if (!showPodiumVideo) {
            switchButton.setText("切换至讲台");
            videoTypeText.setText("视频类型： 课堂视频");
        } else {
            switchButton.setText("切换至课堂");
            videoTypeText.setText("视频类型： 讲台视频");
        }
        loadVideo();
    }


    public class ItemClickedListener implements OnItemViewClickedListener {

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof CourseVideoInfo) {
                CourseVideoInfo courseVideoInfo = (CourseVideoInfo) item;
                // A result of 2 turns the click away with a toast, and the current item and video
                // stay as they are.
                if (DateUtils.compareToRange(courseVideoInfo.getStartTime(),
                        courseVideoInfo.getEndTime(), System.currentTimeMillis()) == 2) {
                    Toast.makeText(VideoDetailActivity.this,
                            "视频尚未开始，请等待", Toast.LENGTH_SHORT).show();
                    return;
                }
                currentItem = (CourseVideoInfo) item;
                // Each new course starts on the role's default video type; setting the button text
                // directly keeps this to the single loadVideo call below.
                showPodiumVideo = isTeacherRole;
                if (showPodiumVideo) {
                    switchButton.setText("切换至课堂");
                } else {
                    switchButton.setText("切换至讲台");
                }
                loadVideo();

            }
        }
    }

    private void updateVideoInfo() {
        String time = currentItem.getStartTime().substring(11).substring(0, 5) + " - " +
                currentItem.getEndTime().substring(11).substring(0, 5);
        titleText.setText(time + " " + currentItem.getCourseName());
        // An empty or null teacher name is shown as 无.
        String teacherName = TextUtils.isEmpty(currentItem.getCloudUserName()) ? "无" : currentItem.getCloudUserName();
        teacherText.setText("授课老师：" + teacherName);
        String playable;
        // The playable flag comes from the field of the video type on show, so switching type can
        // change the permission.
        if (showPodiumVideo) {
            playable = currentItem.getPlayablePodium();
            videoTypeText.setText("视频类型： 讲台视频");
        } else {
            playable = currentItem.getPlayableClassroom();
            videoTypeText.setText("视频类型： 课堂视频");
        }
        Log.d(TAG, "updateVideoInfo: playable=" + playable);
        long sysTime = System.currentTimeMillis();
        Date sysDate = new Date(sysTime);
        SimpleDateFormat dateFormat = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
        // All three stay 0 unless parsed; ableTime is read only for teaching courses that have
        // ended and have a playableAt, so otherwise now < ableTime is false. If parsing throws,
        // endTime stays 0 and the course is taken as ended.
        long startTime = 0, endTime = 0, ableTime = 0;
        try {
            startTime = dateFormat.parse(currentItem.getStartTime()).getTime();
            endTime = dateFormat.parse(currentItem.getEndTime()).getTime();
            if (!currentItem.getSubjectName().equals("非教学课")) {
                if (sysTime > endTime) {
                    if (currentItem.getPlayableAt() != null) {
                        ableTime = dateFormat.parse(currentItem.getPlayableAt()).getTime();
                    }
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Ended but not yet open: a playableAt on today's date shows its HH:mm (characters 11 to
        // 15, as in "20:00可看"), and any other date shows 明天可看.
        if (sysTime < ableTime) {//当前时间小于开放时间
            typeLabelText.setText("录播");
            //取出开放时间的日期，判断是否是今天，是的话提示几点钟可看，否则提示明天
            String dateString = currentItem.getPlayableAt().substring(0, 10);
            String today = dateFormat.format(sysDate);
            today = today.substring(0, 10);
            if (today.equals(dateString)) {
                String timeString = currentItem.getPlayableAt().substring(11, 16);
                permissionText.setText("观看权限： " + timeString + "可看");
            } else {
                permissionText.setText("观看权限： 明天可看");
            }
            videoPermission = 4;
        } else {//当前时间不小于开放时间
            // Ended courses: playable 0 gives 0; 3 gives the trial (3) for teaching courses and
            // for non-teaching courses named 到校 or 离校, while other non-teaching courses get 1; 1
            // and 2 give 1. Any other value leaves videoPermission as it was.
            if (sysTime > endTime) {//当前时间大于结束时间，录播
                typeLabelText.setText("录播");
                //判断视频是否可播放,0可完整观看，1、2尚未上架，3试看
                if (playable.equals("0")) {
                    permissionText.setText("观看权限： 可完整观看");
                    videoPermission = 0;
                } else if (playable.equals("3")) {
                    if (currentItem.getSubjectName().equals("非教学课")) {
                        if (currentItem.getCourseName().equals("到校") || currentItem.getCourseName().equals("离校")) {
                            permissionText.setText("观看权限： 体验观看10秒，完整观看请开通会员服务");
                            videoPermission = 3;
                        } else {
                            permissionText.setText("观看权限： 请购买会员观看");
                            videoPermission = 1;
                        }
                    } else {
                        permissionText.setText("观看权限： 体验观看10秒，完整观看请开通会员服务");
                        videoPermission = 3;
                    }
                } else if (playable.equals("1")) {
                    permissionText.setText("观看权限： 尚未上架");
                    videoPermission = 1;
                } else if (playable.equals("2")) {
                    permissionText.setText("观看权限： 尚未上架");
                    videoPermission = 1;
                }
            } else if (sysTime > startTime && sysTime < endTime) {
                // Live only strictly inside the window; a live course with playable 3 gets 1, so
                // there is no trial for live.
                typeLabelText.setText("直播");
                if (playable.equals("0")) {
                    permissionText.setText("观看权限： 可完整观看");
                    videoPermission = 0;
                } else if (playable.equals("3")) {
                    permissionText.setText("观看权限： 开通会员观看");
                    videoPermission = 1;
                } else if (playable.equals("1")) {
                    permissionText.setText("观看权限： 尚未上架");
                    videoPermission = 1;
                } else if (playable.equals("2")) {
                    permissionText.setText("观看权限： 尚未上架");
                    videoPermission = 1;
                }
            } else {
                // Before the start, and at exactly the start or end millisecond, the course counts
                // as not started.
                typeLabelText.setText("尚未开始");
                permissionText.setText("观看权限： 尚未开始");
                videoPermission = 1;
            }
        }
    }

}
