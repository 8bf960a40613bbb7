/*
 * A FrameLayout that wraps an IjkVideoView with a cover, a buffering spinner, a message text and a
 * controller bar holding a seek bar, time texts and a play/pause icon. Player listeners and a
 * Handler drive these views. The handler runs loops keyed by message code: 1 refreshes progress
 * every second, 2 hides the controller, and 4 checks every second whether preview playback has
 * reached limitLength. setUrl loads a video, and onPrepared starts playback, plus the preview
 * check when purchased is false. After enableControls, onKeyDown and onKeyUp handle D-pad seeking
 * and pause; onResume turns that handling off again.
 */
package com.torrevan.joyshowtv.ui.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.player.widget.media.IjkVideoView;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.TimeUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放view
 */

public class TVVideoView extends FrameLayout {

    private final String TAG = "TVVideoView";
    private Context context;
    private IjkVideoView videoView;
    private ProgressBar videoPbBuffering;
    private ImageView coverImage;
    private TextView coverText;
    private ImageView playPauseButton;
    private TextView timeText;
    private RelativeLayout controllerLayout;
    private TextView titleText;
    private TextView buyMsgText;
    /**
     * Each message code is handled by the switch below; codes 1 and 4 repost themselves, and code
     * 2 fires once per post.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reposts every 1000 ms until it is removed; hideControllers removes only code 1,
                // while resetPlayer and showCover clear everything.
                case 1:
                    int position = videoView.getCurrentPosition();
                    updateSeekBar(position);
                    updateTimeText(position);
                    messageHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 2:
                    controllerLayout.setVisibility(GONE);
                    break;
                case 4:
                    // Both values are in milliseconds. Because removeMessages(4) runs before the
                    // repost, exactly one check stays queued, and the loop keeps going after the
                    // stop until the handler is cleared.
                    if (videoView.getCurrentPosition() >= limitLength) {
                        videoView.stopPlayback();
                        videoPbBuffering.setVisibility(View.GONE);
                        buyMsgText.setText("\u4f53\u9a8c\u89c2\u770b\u7ed3\u675f");
                        buyMsgText.setVisibility(View.VISIBLE);
                        removeMessages(4);
                    }
                    sendEmptyMessageDelayed(4, 1000);
                    break;
                default:
                    break;
            }
        }
    };
    private TextView durationText;
    private SeekBar progressSeekbar;
    /**
     * True only after enableControls and cleared by onResume; it decides whether the key methods
     * act on the player.
     */
    private boolean controlsEnabled;
    private boolean isRtmp;
    /**
     * The seek target in milliseconds, built up during key-downs and applied on key-up.
     */
    private int seekPosition;
    /**
     * The number of key-downs since the last key-up; each step grows with it.
     */
    private int seekCount;
    /**
     * A limit in milliseconds compared with the current position. With the default 0, an
     * unpurchased video stops at its first check.
     */
    private int limitLength;
    /**
     * Defaults to true, so the preview check runs only after setPurchased(false) or setBuyMessage
     * with preview set.
     */
    private boolean purchased = true;
    private String buyMsg;
    /**
     * A step size in seconds; onKeyDown multiplies it by 1000 and by seekCount.
     */
    private final int seekStep = 5;

    public TVVideoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TVVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TVVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, -1);
        this.context = context;
        initView();
    }


    public IjkVideoView getIjkvideoView() {
        return videoView;
    }

    public ProgressBar getVideoPbBuffering() {
        return videoPbBuffering;
    }

    public void setLimitLenth(int limitLenth) {
        this.limitLength = limitLenth;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.video_view, this);
        findViews();
        initPlayer();

    }


    private void findViews() {
        videoView = (IjkVideoView) findViewById(R.id.ijkvideoView);
        videoPbBuffering = (ProgressBar) findViewById(R.id.video_pb_buffering);
        coverImage = (ImageView) findViewById(R.id.iv_player_cover);
        coverText = (TextView) findViewById(R.id.tv_player_cover);
        playPauseButton = (ImageView) findViewById(R.id.iv_play_pause);
        progressSeekbar = (SeekBar) findViewById(R.id.sb_video);
        timeText = (TextView) findViewById(R.id.tv_time);
        durationText = (TextView) findViewById(R.id.tv_duration);
        controllerLayout = (RelativeLayout) findViewById(R.id.controller);
        titleText = (TextView) findViewById(R.id.tv_tittle);
        buyMsgText = (TextView) findViewById(R.id.tv_buymsg);
    }


    private void initPlayer() {
        // Loads the native player libraries before any player use; native_profileBegin here is
        // paired with native_profileEnd in onStop.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // Playback starts on its own once prepared, and the preview loop starts only for a video
        // that has not been purchased.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer mp) {
                coverImage.setVisibility(GONE);
                coverText.setVisibility(GONE);
                videoPbBuffering.setVisibility(GONE);
                videoView.start();
                if (!purchased) {
                    Log.d(TAG, "onPrepared: ");
                    messageHandler.sendEmptyMessage(4);
                }

            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // An error stops playback and shows the cover with the message text through
                // showError.
                showError("\u64ad\u653e\u51fa\u9519");
                return false;
            }
        });

        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // The spinner appears when buffering starts and is hidden when buffering ends or
                // the first frame is rendered.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        videoPbBuffering.setVisibility(GONE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        videoPbBuffering.setVisibility(VISIBLE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            public void onCompletion(IMediaPlayer mp) {
                // On completion, the end message and the cover are shown and playback is stopped.
                buyMsgText.setText("\u64ad\u653e\u7ed3\u675f");
                buyMsgText.setVisibility(VISIBLE);
                videoView.stopPlayback();
                coverImage.setVisibility(VISIBLE);
            }
        });
    }


    public void setBuyMessage(String msg, boolean preview) {
        // The text is kept in buyMsg because the preview check and the completion listener
        // overwrite buyMsgText, and showControllers puts this text back.
        buyMsg = msg;
        buyMsgText.setText(msg);
        purchased = !preview;
    }

    /**
     * 显示错误视图
     */
    public void showError(String message) {
        videoView.stopPlayback();
        videoPbBuffering.setVisibility(GONE);
        coverImage.setVisibility(VISIBLE);
        coverText.setVisibility(VISIBLE);
        coverText.setText(message);
        Logger.debug(TAG, "showErrorMsg: s" + message);

    }

    /**
     * 设置视频地址
     */
    public void setUrl(String url) {
        // 停止上一次播放
        resetPlayer();
        videoPbBuffering.setVisibility(VISIBLE);
        // Assumes a non-null url; startsWith on null throws NullPointerException.
        if (url.startsWith("rtmp")) {
            isRtmp = true;
        } else {
            isRtmp = false;
        }
        //设置播放地址
        videoView.setVideoURI(Uri.parse(url));

    }

    /**
     * 设置标题
     */
    public void setTittle(String tittle) {
        titleText.setText(tittle);
    }


    /**
     * 停止播放并清空所有延时消息
     */
    public void resetPlayer() {
        // Clearing every handler message here stops the refresh, hide and preview loops of the
        // previous video, so they cannot act on the next one.
        videoView.stopPlayback();
        coverText.setVisibility(GONE);
        coverImage.setVisibility(GONE);
        buyMsgText.setVisibility(GONE);
        videoPbBuffering.setVisibility(GONE);
        messageHandler.removeCallbacksAndMessages(null);
    }


    /**
     * 更新bar
     */
    private void updateSeekBar(double position) {
        // Clamps the position to [0, duration] and scales it to the bar's maximum. For example,
        // 30000 ms of 120000 ms with a maximum of 100 gives progress 25.
        double duration = videoView.getDuration();
        if (position >= duration) {
            position = duration;
        } else if (position <= 0) {
            position = 0;
        }

        double progress = position / duration;
        progressSeekbar.setProgress((int) (progress * progressSeekbar.getMax()));
    }


    /**
     * 更新时间
     */
    private void updateTimeText(int position) {
        // Applies the same clamping as updateSeekBar, so a seek target beyond either end shows as
        // 0 or as the full duration.
        if (position <= 0) {
            position = 0;
        } else if (position > videoView.getDuration()) {
            position = videoView.getDuration();
        }

        timeText.setText(TimeUtils.formatTime(position));
        durationText.setText("/" + TimeUtils.formatTime(videoView.getDuration()));
    }


    /**
     * 显示控制器
     */
    public void showControllers() {
        // The duration is redrawn here because the refresh loop may not have run yet. Code 1
        // starts the progress loop, and code 2 hides the bar after 3 seconds.
        durationText.setText("/" + TimeUtils.formatTime(videoView.getDuration()));
        controllerLayout.setVisibility(View.VISIBLE);
        buyMsgText.setText(buyMsg);
        if (!purchased) {//如果没有购买过显示提示
            buyMsgText.setVisibility(VISIBLE);
        } else {
            buyMsgText.setVisibility(GONE);
        }
        messageHandler.sendEmptyMessage(1);
        messageHandler.sendEmptyMessageDelayed(2, 3000);
    }

    /**
     * 启动运行模式，即自己响应按键操作
     */
    public void enableControls() {
        showControllers();
        // The flag is set after showControllers, and key handling in onKeyDown and onKeyUp depends
        // on it.
        controlsEnabled = true;
    }


    public void onResume() {
        controlsEnabled = false;
        // Playback restarts only when getCurrentState() returns 4; the controller is hidden either
        // way.
        if (videoView.getCurrentState() == 4) {
            videoView.start();
        }
        hideControllers();
    }

    public void onStop() {
        // The player is released only when background play is off; native_profileEnd and hiding
        // the message happen in both cases.
        if (!videoView.isBackgroundPlayEnabled()) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
            // The refresh and preview loops have no player left to read; the next URL starts them.
            messageHandler.removeCallbacksAndMessages(null);
        }
        IjkMediaPlayer.native_profileEnd();
        buyMsgText.setVisibility(GONE);
    }


    /**
     * 显示封面
     */
    public void showCover() {
        // Clears every handler message, as resetPlayer does, but leaves the cover and its text
        // visible.
        buyMsgText.setVisibility(GONE);
        videoView.stopPlayback();
        coverImage.setVisibility(VISIBLE);
        coverText.setVisibility(VISIBLE);
        messageHandler.removeCallbacksAndMessages(null);
    }

    private void hideControllers() {
        controllerLayout.setVisibility(View.GONE);
        buyMsgText.setVisibility(GONE);
        // Only the refresh loop is removed; a queued code 2 can still fire, which is harmless
        // because the bar is already gone.
        messageHandler.removeMessages(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug(TAG, "onKeyDown: keyCode=" + keyCode);
        // Keys handled below return true; only unhandled keys take the result from super.
        boolean consumed = true;
        if (!controlsEnabled) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (!isRtmp) {
                // The first key-down captures the current position, and each further key-down
                // while the key is held adds seekCount times 5 seconds. From 60000 ms, three
                // key-downs give 65000, 75000 and then 90000 ms. Only the bar and the time text
                // move until key-up.
                seekCount++;
                if (seekCount == 1) {
                    seekPosition = videoView.getCurrentPosition();
                }
                seekPosition += seekCount * seekStep * 1000;
                Logger.debug(TAG, "onKeyDown: currentPosition=" + seekPosition);
                // Stopping the refresh and hide loops keeps the bar and time text on the seek
                // target instead of letting them jump back to the player's position.
                messageHandler.removeMessages(1);
                messageHandler.removeMessages(2);
                controllerLayout.setVisibility(View.VISIBLE);
                updateSeekBar(seekPosition);
                updateTimeText(seekPosition);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (!isRtmp) {
                seekCount++;
                if (seekCount == 1) {
                    seekPosition = videoView.getCurrentPosition();
                }
                seekPosition -= seekCount * seekStep * 1000;
                Logger.debug(TAG, "onKeyDown: currentPosition=" + seekPosition);
                messageHandler.removeMessages(1);
                messageHandler.removeMessages(2);
                controllerLayout.setVisibility(View.VISIBLE);
                updateSeekBar(seekPosition);
                updateTimeText(seekPosition);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (isRtmp) {
                return consumed;
            }
            // Pausing keeps the bar on screen by removing the hide message, and resuming schedules
            // the hide again after 3 seconds.
            if (videoView.isPlaying()) {
                videoView.pause();
                messageHandler.removeMessages(2);
                controllerLayout.setVisibility(View.VISIBLE);
                playPauseButton.setImageResource(R.mipmap.iv_play);
            } else {
                videoView.start();
                messageHandler.sendEmptyMessageDelayed(2, 3000);
                playPauseButton.setImageResource(R.mipmap.iv_pause);
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        // While controls are enabled, the keys handled above are consumed here; any other key,
        // such as back, goes on to the default handling.
        return consumed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The seek is applied on key-up. The target is clamped to 10 ms from either end, so -5000
        // becomes 10. seekCount is reset so the next press starts from the live position, and the
        // progress loop is restarted.
        boolean consumed = false;
        if (!controlsEnabled) {
            consumed = super.onKeyUp(keyCode, event);
        } else {
            consumed = true;
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (isRtmp) {
                    return false;
                }
                if (videoView.isPlaying()) {
                    messageHandler.sendEmptyMessageDelayed(2, 3000);
                }
                Logger.debug(TAG, "onKeyUp: currentPosition=" + seekPosition);
                Logger.debug(TAG, "onKeyUp: ijkvideoView.getDuration()=" + videoView.getDuration());
                if (seekPosition <= 0) {
                    seekPosition = 10;
                } else if (seekPosition >= videoView.getDuration()) {
                    seekPosition = videoView.getDuration() - 10;
                }
                videoView.seekTo(seekPosition);
                seekCount = 0;
                messageHandler.sendEmptyMessage(1);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (isRtmp) {
                    return false;
                }
                if (videoView.isPlaying()) {
                    messageHandler.sendEmptyMessageDelayed(2, 3000);
                }
                if (seekPosition <= 0) {
                    seekPosition = 10;
                } else if (seekPosition >= videoView.getDuration()) {
                    seekPosition = videoView.getDuration() - 10;
                }
                videoView.seekTo(seekPosition);
                seekCount = 0;
                messageHandler.sendEmptyMessage(1);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                controllerLayout.setVisibility(View.VISIBLE);
            } else if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
                consumed = super.onKeyUp(keyCode, event);
            }
        }

        return consumed;
    }

    public boolean isPlaying() {
        // True when getCurrentState() returns 3 or 4, rather than asking the player whether it is
        // playing.
        return videoView.getCurrentState() == 3 || videoView.getCurrentState() == 4;
    }

}
