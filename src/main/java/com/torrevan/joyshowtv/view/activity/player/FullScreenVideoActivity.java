/*
 * Plays one HLS playlist, whose URL is built from the video_host string resource, full screen in
 * an IjkVideoView and drives it with the remote's D-pad. Holding left or right builds up a seek
 * target that grows with each key repeat. Until the key is released, that target only moves the
 * seek bar and the time text; seekTo runs on release, and ProgressHandler is then sent message 1
 * again. The center key toggles pause and play, and back finishes the activity. setupPlayer builds
 * the player on create and again on restart, and onStop tears it down unless background play is
 * on.
 */
package com.torrevan.joyshowtv.view.activity.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.library.util.TimeUtils;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import com.torrevan.joyshowtv.player.widget.media.IjkVideoView;

public class FullScreenVideoActivity extends Activity {

    private final String TAG = "FullScreenActivity";
    IjkVideoView videoView;
    String videoUrl = "";
    RelativeLayout loadingLayout;
    private TextView loadingText;
    private RelativeLayout overlayLayout;
    int errorCount = 0;
    /**
     * Message 1 is removed while a seek key is held and sent again on release; what it does lives
     * in ProgressHandler, which is given this activity.
     */
    Handler handler = new ProgressHandler(this);

    private LinearLayout controlLayout;
    TextView infoText;
    private ImageView playPauseIcon;
    private SeekBar seekBar;
    private TextView timeText;
    /**
     * Seek target in milliseconds, carried across the key repeats of one hold; it may leave the
     * [0, duration] range until it is clamped.
     */
    private int seekPosition;
    /**
     * Number of left or right down events since the last left or right key-up; it is reset only in
     * onKeyUp and makes each step larger.
     */
    private int keyPressCount;
    private final int seekStepSeconds = 5;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video_view);
        // The rtmp checks in this class test this string, so this http URL takes the on-demand
        // paths: the control bar stays shown and the seek keys are handled.
        videoUrl = "http://" + getString(R.string.video_host) + "/media/sample/playlist-cuted.m3u8";
        Log.d(TAG, "onCreate: mVideoUrl=" + videoUrl);
        initView();

        setupPlayer();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops queued handler messages, so none is handled after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        videoView = (IjkVideoView) findViewById(R.id.video_full);
        overlayLayout = (RelativeLayout) findViewById(R.id.overlay_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.video_detail_loadlayout);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        loadingText.setText("节目加载中...");
        controlLayout = (LinearLayout) findViewById(R.id.seek_layout);
        playPauseIcon = (ImageView) findViewById(R.id.icon_seek);
        seekBar = (SeekBar) findViewById(R.id.video_detail_media_controller_seekbar);
        timeText = (TextView) findViewById(R.id.seek_time);
        infoText = (TextView) findViewById(R.id.tv_info);

        if (videoUrl.startsWith("rtmp")) {//直播不需要显示控制栏
            controlLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown:keyCode= " + keyCode);
        if (!videoUrl.startsWith("rtmp")) {//不是直播才支持快进快退
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                keyPressCount++;
                if (keyPressCount == 1) {
                    // The first down event of a hold starts from where playback is now; later
                    // repeats add to the running target.
                    seekPosition = videoView.getCurrentPosition();
                }
                // The step grows with each repeat (5 s, then 10 s, then 15 s), so starting at
                // 60000 ms, three down events reach 60000 + 5000 + 10000 + 15000 = 90000 ms.
                seekPosition += seekStepSeconds * keyPressCount * 1000;
                Log.d(TAG, "onKeyDown: currentPosition=" + seekPosition);
                handler.removeMessages(1);
                controlLayout.setVisibility(View.VISIBLE);
                updateSeekBar(seekPosition);
                updateTimeText(seekPosition);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                keyPressCount++;
                if (keyPressCount == 1) {
                    seekPosition = videoView.getCurrentPosition();
                }
                // seekPosition can go below zero or past the duration. The values shown in the
                // bar and the time text are clamped, and so is the seek on release.
                seekPosition -= seekStepSeconds * keyPressCount * 1000;
                Log.d(TAG, "onKeyDown: currentPosition=" + seekPosition);

                handler.removeMessages(1);
                controlLayout.setVisibility(View.VISIBLE);
                updateSeekBar(seekPosition);
                updateTimeText(seekPosition);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Pausing also shows the control bar; resuming leaves the bar as it is.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    controlLayout.setVisibility(View.VISIBLE);
                    playPauseIcon.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
                } else {
                    videoView.start();
                    playPauseIcon.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The return true below consumes every key, so back has to finish the activity
                // itself.
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!videoUrl.startsWith("rtmp")) {//不支持直播的快进快退
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                Log.d(TAG, "onKeyUp: currentPosition=" + seekPosition);
                // The target is clamped to [0, duration] only here; with a duration of 120000 and
                // a target of -5000, the seek goes to 0.
                videoView.seekTo(Math.max(0, Math.min(seekPosition, videoView.getDuration())));
                // Reset so the next hold starts again from the current playback position.
                keyPressCount = 0;
                handler.sendEmptyMessage(1);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                Log.d(TAG, "onKeyUp: currentPosition=" + seekPosition);
                videoView.seekTo(Math.max(0, Math.min(seekPosition, videoView.getDuration())));
                keyPressCount = 0;
                handler.sendEmptyMessage(1);
            }
            return true;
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
        // With background play off, the player is stopped and released while the screen is hidden;
        // the native profile session is ended either way.
        if (!videoView.isBackgroundPlayEnabled()) {

            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        }
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The player was torn down on stop, so it is set up again on return.
        setupPlayer();
    }

    public void setupPlayer() {
        // The native libraries are loaded through loadLibrariesOnce before any player call, then a
        // profile session is begun that onStop ends.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // The listeners are attached after the URI is set, and each one is given this activity.
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnInfoListener(new VideoInfoListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));

    }

    /**
     * Clamps to [0, duration] and scales to the bar's max: a duration of 200000, a position of
     * 50000 and a max of 1000 give 250. With a duration of 0, the position becomes 0, and 0/0 is
     * NaN, which the int cast turns into 0.
     */
    void updateSeekBar(double position) {
        double duration = videoView.getDuration();
        if (position >= duration) {
            position = duration;
        } else if (position <= 0) {
            position = 0;
        }
        seekBar.setProgress((int) (position / duration * seekBar.getMax()));
    }

    /**
     * Applies the same clamp as updateSeekBar, on int milliseconds, before TimeUtils formats the
     * value.
     */
    void updateTimeText(int position) {
        if (position <= 0) {
            position = 0;
        } else if (position > videoView.getDuration()) {
            position = videoView.getDuration();
        }
        timeText.setText(TimeUtils.formatTime(position));
    }

}
