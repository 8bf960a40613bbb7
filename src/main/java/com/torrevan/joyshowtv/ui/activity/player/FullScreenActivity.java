/*
 * Plays one stream URL full screen in an IjkVideoView and controls it with D-pad keys. setupPlayer
 * wires listeners that start playback when ready, show the loading overlay while buffering, reload
 * the same URL on completion, and retry on errors before giving up. For URLs not starting with
 * rtmp, a handler tick refreshes the seek bar and time text every second. Holding left or right
 * stops that tick and previews a growing seek target, and releasing the key seeks there. For rtmp
 * URLs the controller is hidden and keys fall through to default handling.
 */
package com.torrevan.joyshowtv.ui.activity.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.player.widget.media.IjkVideoView;
import com.torrevan.library.util.TimeUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class FullScreenActivity extends Activity {
    private final String logTag = "FullScreenActivity";
    private String videoUrl = "";

    /**
     * Counts restarts after errors; nothing resets it, so the limit covers the whole activity
     * lifetime.
     */
    private int errorCount = 0;

    private IjkVideoView videoView;

    private RelativeLayout videoContainer;
    private RelativeLayout loadingLayout;
    private TextView loadingMessage;

    private LinearLayout controller;
    private ImageView playPauseButton;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView durationView;

    /**
     * onKeyDown events for left or right since the last key up; it grows with key auto-repeat and
     * sets each step's size.
     */
    private int keyPressCount;

    /**
     * Seek target in milliseconds, built up while a key is held and applied on key up.
     */
    private int seekPosition;
    /**
     * Message 1 refreshes the bar and time text, then reposts itself one second later, so one send
     * keeps the tick running until removeMessages(1) or onDestroy clears it.
     */
    private Handler updateHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int currentPosition = videoView.getCurrentPosition();
                    updateProgress(currentPosition);
                    updateTimeText(currentPosition);
                    updateHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };
    /**
     * Seconds per step, multiplied by 1000 to match the player's millisecond positions.
     */
    private final int SEEK_STEP = 5;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        // Every live-versus-seekable branch below only checks whether this string starts with
        // rtmp.
        videoUrl = "http://" + getString(R.string.video_host) + "/505890905073386348/1894907009500/1126058978651746/2017-07-09/1499561100-1499562600/1126058978651746_1499561100-1499562600-cuted.m3u8";
        Log.d(logTag, "onCreate: mVideoUrl=" + videoUrl);

        videoView = (IjkVideoView) findViewById(R.id.ijk_video_view);

        videoContainer = (RelativeLayout) findViewById(R.id.fl_videoview);

        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        loadingMessage = (TextView) findViewById(R.id.tv_load_msg);
        loadingMessage.setText("节目加载中...");

        controller = (LinearLayout) findViewById(R.id.controller);
        playPauseButton = (ImageView) findViewById(R.id.iv_play_pause);
        seekBar = (SeekBar) findViewById(R.id.sb_video);
        currentTimeView = (TextView) findViewById(R.id.tv_time);
        durationView = (TextView) findViewById(R.id.tv_duration);

        if (videoUrl.startsWith("rtmp")) {
            controller.setVisibility(View.GONE);
        }

        setupPlayer();
    }

    public void setupPlayer() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        videoView.setVideoURI(Uri.parse(videoUrl));

        // Playback starts once prepared; the duration label and the tick are set up only for
        // non-rtmp URLs.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                videoView.start();
                if (!videoUrl.startsWith("rtmp")) {
                    durationView.setText("/" + TimeUtils.formatTime(videoView.getDuration()));
                    updateHandler.sendEmptyMessage(1);
                }
            }
        });
        // Buffering start shows the overlay and pauses; buffering end or the first rendered frame
        // resumes and hides it. Returning false leaves the event unhandled.
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        videoView.start();
                        loadingLayout.setVisibility(View.GONE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        loadingLayout.setVisibility(View.VISIBLE);
                        videoView.pause();
                        break;
                }
                return false;
            }
        });

        // Tearing down and setting the same URL again lets onPrepared restart from the beginning,
        // so playback loops.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                loadingLayout.setVisibility(View.VISIBLE);
                videoView.stopPlayback();
                videoView.release(true);
                videoView.setVideoURI(Uri.parse(videoUrl));
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // The first six errors each restart playback, taking errorCount from 0 to 6; the
                // seventh finds 6, above 5, and shows a non-cancelable dialog whose button
                // finishes the activity.
                if (errorCount > 5) {
                    new AlertDialog.Builder(FullScreenActivity.this)
                            .setMessage("节目暂时不能播放")
                            .setPositiveButton(R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialogInterface, int i) {
                                    FullScreenActivity.this.finish();
                                }
                            }).setCancelable(false).show();
                } else {
                    errorCount++;
                    videoView.stopPlayback();
                    videoView.release(true);
                    videoView.setVideoURI(Uri.parse(videoUrl));
                }
                return false;
            }
        });
    }


    // 更新进度条
    private void updateProgress(double currentTime) {
        // Clamps the position into 0..duration and scales it to the bar's range; for example
        // 150000 ms of 600000 ms with max 100 gives 0.25, so progress 25. A zero duration gives
        // 0/0, which is NaN, and the int cast turns that into 0.
        double duration = videoView.getDuration();
        double currentPosition;
        if (currentTime >= duration) {
            currentPosition = duration;
        } else if (currentTime <= 0) {
            currentPosition = 0;
        } else {
            currentPosition = currentTime;
        }
        double pos = currentPosition / duration;
        // 同步进度条
        seekBar.setProgress((int) (pos * seekBar.getMax()));
    }

    /**
     * Uses the same clamping as updateProgress, so a preview below zero shows as the start and one
     * past the end shows as the duration.
     */
    private void updateTimeText(int currentTime) {
        int currentPosition;
        if (currentTime <= 0) {
            currentPosition = 0;
        } else if (currentTime > videoView.getDuration()) {
            currentPosition = videoView.getDuration();
        } else {
            currentPosition = currentTime;
        }
        currentTimeView.setText(TimeUtils.formatTime(currentPosition));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unless background play is enabled, the player is stopped and released; the profiling
        // begun in setupPlayer is ended either way.
        if (!videoView.isBackgroundPlayEnabled()) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        }
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(logTag, "onKeyDown:keyCode= " + keyCode);

        // 禁止直播调整时间轴
        if (!videoUrl.startsWith("rtmp")) {
            // 快进
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // The first event of a hold snapshots the position; each later one adds a larger
                // step: 5 s, then 10 s, then 15 s, for 30 s after three events.
                keyPressCount++;
                if (keyPressCount == 1) {
                    seekPosition = videoView.getCurrentPosition();
                }
                seekPosition += keyPressCount * SEEK_STEP * 1000;
                Log.d(logTag, "onKeyDown: currentPosition=" + seekPosition);
                // 暂停进度条更新
                updateHandler.removeMessages(1);
                controller.setVisibility(View.VISIBLE);
                updateProgress(seekPosition);
                updateTimeText(seekPosition);
            }
            // 快退
            else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                keyPressCount++;
                if (keyPressCount == 1) {
                    seekPosition = videoView.getCurrentPosition();
                }
                seekPosition -= keyPressCount * SEEK_STEP * 1000;
                Log.d(logTag, "onKeyDown: currentPosition=" + seekPosition);
                // 暂停进度条更新
                updateHandler.removeMessages(1);
                controller.setVisibility(View.VISIBLE);
                updateProgress(seekPosition);
                updateTimeText(seekPosition);
            }
            // 暂停/播放
            else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Pausing shows the controller with the play icon; resuming only swaps the icon
                // back.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    controller.setVisibility(View.VISIBLE);
                    playPauseButton.setImageResource(R.mipmap.iv_play);
                } else {
                    videoView.start();
                    playPauseButton.setImageResource(R.mipmap.iv_pause);
                }
            }
            // 离开视频播放页面
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // This method returns true for every key on non-rtmp URLs, so default back
                // handling never runs and the activity is finished here.
                finish();
            }
            return true;
        }
        // 直播交给默认处理
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 禁止直播调整时间轴
        if (!videoUrl.startsWith("rtmp")) {
            // 开始启动快进快退
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                Log.d(logTag, "onKeyUp: currentPosition=" + seekPosition);
                // Seeks to the previewed target and resets the counter, so the next hold snapshots
                // the live position again; then restarts the tick stopped in onKeyDown.
                videoView.seekTo(seekPosition);
                keyPressCount = 0; //恢复键盘计数
                // 启动进度条更新
                updateHandler.sendEmptyMessage(1);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                Log.d(logTag, "onKeyUp: currentPosition=" + seekPosition);
                videoView.seekTo(seekPosition);
                keyPressCount = 0;
                updateHandler.sendEmptyMessage(1);
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so its self-reposting chain ends with the activity.
        updateHandler.removeCallbacksAndMessages(null);
    }
}
