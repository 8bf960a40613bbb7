/*
 * Wraps an IjkVideoView in a FrameLayout with a control bar, title, seek bar, info and error
 * overlays and a buffering spinner, all inflated from one layout by every constructor. setUrl
 * stops any current stream and loads a new one, flagging rtmp URLs so seeking and pausing are
 * refused for them. After enableControls, taps toggle the control bar and D-pad keys drive
 * playback. Held left or right keys build up a seek target previewed on the seek bar and time
 * text, and key release clamps it and seeks. Separate listener objects receive the player
 * callbacks with this view.
 */
package com.torrevan.joyshowtv.view.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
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
import com.torrevan.library.util.ActivityStack;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.TimeUtils;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import com.torrevan.joyshowtv.player.widget.media.IjkVideoView;

public class TVVideoView extends FrameLayout implements View.OnClickListener {
    private final String tag = "TVVideoView";

    public ProgressBar getVideoPbBuffering() {
        return bufferProgressBar;
    }

    TextView durationText;

    TextView currentTimeText;

    TextView infoText;

    /**
     * Set by setUrl from the URL prefix. While true, the seek keys and play/pause do nothing.
     */
    boolean rtmpStream;

    IjkVideoView videoView;

    private SeekBar seekBar;

    private ImageView playPauseButton;

    private ImageView backButton;

    private TextView titleText;

    RelativeLayout controlBar;

    ProgressBar bufferProgressBar;

    int limitLength;
    long liveEndTime;

    // 消息1刷新播放时间，消息2隐藏控制栏
    Handler handler = new PlaybackHandler(this);

    private Context context;

    /**
     * Gates all key handling and tap toggling. controlsShowing only tracks whether showControls or
     * hideControls ran last.
     */
    private boolean controlsEnabled;

    private boolean controlsShowing;

    /**
     * When false, showControls also shows the info text. setSubtitle sets it to the opposite of
     * its audition flag.
     */
    boolean purchased = true;

    private String subtitle;

    /**
     * Number of seek key-down events since the last release, key repeats included. It scales each
     * step and is reset to 0 on key up.
     */
    private int keyPressCount;

    TextView errorText;

    ImageView errorIcon;

    /**
     * Step unit in seconds. onKeyDown multiplies it by 1000 because positions are in milliseconds.
     */
    private final int seekStepSeconds = 5;

    /**
     * Pending seek target in milliseconds. It is taken from the player on the first press of a run
     * and only applied in onKeyUp.
     */
    int seekPosition;

    /**
     * A tap on the view itself toggles the control bar, but only while controls are enabled. The
     * back button forwards KEYCODE_BACK with a null event to the top activity from ActivityStack,
     * if there is one.
     */
    @Override
    public void onClick(View v) {
        if (v == this && controlsEnabled) {
            if (controlsShowing) {
                hideControls();
            } else {
                showControls();
            }
        } else if (v == playPauseButton) {
            togglePlayPause();
        } else if (v == backButton) {
            Activity activity = ActivityStack.currentActivity();
            if (activity != null) {
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            }
        }
    }

    /**
     * While controls are enabled, every key is consumed here whether handled or not; otherwise the
     * base class gets it. Each left or right press moves the target by keyPressCount × 5000 ms, so
     * steps grow: starting at 60000 ms, three right presses give 65000, 75000, then 90000.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug(tag, "onKeyDown: keyCode=" + keyCode);
        if (controlsEnabled) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (rtmpStream) {
                    return true;
                }
                keyPressCount++;
                if (keyPressCount == 1) {
                    seekPosition = videoView.getCurrentPosition();
                }
                seekPosition += keyPressCount * seekStepSeconds * 1000;
                Logger.debug(tag, "onKeyDown: currentPosition=" + seekPosition);
                // Both messages are removed so the periodic time refresh cannot overwrite the
                // previewed position, and the bar stays up while the key is held.
                handler.removeMessages(1);
                handler.removeMessages(2);
                controlBar.setVisibility(View.VISIBLE);

                updateSeekBar(seekPosition);
                updateTimeText(seekPosition);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (rtmpStream) {
                    return true;
                }
                keyPressCount++;
                if (keyPressCount == 1) {
                    seekPosition = videoView.getCurrentPosition();
                }
                seekPosition -= keyPressCount * seekStepSeconds * 1000;
                Logger.debug(tag, "onKeyDown: currentPosition=" + seekPosition);
                handler.removeMessages(1);
                handler.removeMessages(2);
                controlBar.setVisibility(View.VISIBLE);

                updateSeekBar(seekPosition);
                updateTimeText(seekPosition);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (togglePlayPause()) return true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Release applies the target: it is clamped to 10 ms from either end and sought. keyPressCount
     * is then cleared so the next press re-reads the live position, and the time refresh restarts.
     * With duration 120000 and target 130000, the seek goes to 119990. The hide message is queued
     * only while playing, so a paused player keeps its bar.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (controlsEnabled) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (rtmpStream) {
                    return false;
                }
                if (videoView.isPlaying()) {
                    handler.sendEmptyMessageDelayed(2, 3000);
                }
                Logger.debug(tag, "onKeyUp: currentPosition=" + seekPosition);
                Logger.debug(tag, "onKeyUp: ijkvideoView.getDuration()=" + videoView.getDuration());
                if (seekPosition <= 0) {
                    seekPosition = 10;
                } else if (seekPosition >= videoView.getDuration()) {
                    seekPosition = videoView.getDuration() - 10;
                }
                videoView.seekTo(seekPosition);
                keyPressCount = 0;
                handler.sendEmptyMessage(1);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (rtmpStream) {
                    return false;
                }
                if (videoView.isPlaying()) {
                    handler.sendEmptyMessageDelayed(2, 3000);
                }
                if (seekPosition <= 0) {
                    seekPosition = 10;
                } else if (seekPosition >= videoView.getDuration()) {
                    seekPosition = videoView.getDuration() - 10;
                }
                videoView.seekTo(seekPosition);
                keyPressCount = 0;
                handler.sendEmptyMessage(1);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up only shows the bar; controlsShowing is left unchanged and no hide is
                // scheduled.
                controlBar.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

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
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setLimitLength(int limitLength) {
        this.limitLength = limitLength;
    }

    public void setLiveEndTime(long time) {
        this.liveEndTime = time;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public void setTittle(String tittle) {
        titleText.setText(tittle);
    }

    /**
     * resetPlayer runs first, dropping the old stream and any queued handler messages. The url
     * must not be null, and the rtmp check is a case-sensitive prefix match.
     */
    public void setUrl(String url) {
        resetPlayer();
        bufferProgressBar.setVisibility(VISIBLE);
        rtmpStream = url.startsWith("rtmp");
        videoView.setVideoURI(Uri.parse(url));
    }

    /**
     * Clamps the position to 0..duration and scales it to the bar's max in double arithmetic:
     * 30000 of 120000 ms on a max of 100 gives 25. With duration 0 the division yields NaN, which
     * the int cast turns into 0.
     */
    void updateSeekBar(double currentPosition) {
        double duration = videoView.getDuration();
        if (currentPosition >= duration) {
            currentPosition = duration;
        } else if (currentPosition <= 0) {
            currentPosition = 0;
        }
        seekBar.setProgress((int) (currentPosition / duration * seekBar.getMax()));
    }

    /**
     * Stops the time refresh but leaves any pending hide message queued. Clearing the flag lets
     * the next tap show the bar again.
     */
    void hideControls() {
        controlsShowing = false;
        controlBar.setVisibility(GONE);
        infoText.setVisibility(GONE);
        handler.removeMessages(1);
    }

    /*********************************私有方法***********************************/

    private void findViews() {
        videoView = (IjkVideoView) findViewById(R.id.surface);
        bufferProgressBar = (ProgressBar) findViewById(R.id.pb_buffering);
        errorIcon = (ImageView) findViewById(R.id.iv_error_icon);
        errorText = (TextView) findViewById(R.id.tv_error_tip);
        playPauseButton = (ImageView) findViewById(R.id.btn_play_pause);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        currentTimeText = (TextView) findViewById(R.id.tv_current_time);
        durationText = (TextView) findViewById(R.id.tv_duration);
        controlBar = (RelativeLayout) findViewById(R.id.control_bar);
        titleText = (TextView) findViewById(R.id.tv_title);
        infoText = (TextView) findViewById(R.id.tv_info);
        backButton = (ImageView) findViewById(R.id.iv_back);

        // All three clicks go to onClick, which tells them apart by view identity.
        this.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    /**
     * The profile begun here is ended in releasePlayer. Each listener is given this view.
     */
    private void initPlayer() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
        videoView.setOnInfoListener(new InfoListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
    }

    /**
     * Order matters here. The layout must be inflated before findViews looks up children, and
     * findViews must set videoView before initPlayer adds listeners to it.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_video_view, this);
        findViews();
        initPlayer();
    }

    /**
     * For rtmp streams it returns true and changes nothing; after a toggle it returns false.
     * Pausing cancels the pending hide and keeps the bar on screen, while resuming schedules a
     * hide after 3000 ms. Each branch swaps the button image.
     */
    private boolean togglePlayPause() {
        if (rtmpStream) {
            return true;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            handler.removeMessages(2);
            controlBar.setVisibility(VISIBLE);
            playPauseButton.setImageResource(R.drawable.play_live_bt);
        } else {
            videoView.start();
            handler.sendEmptyMessageDelayed(2, 3000);
            playPauseButton.setImageResource(R.drawable.live_pause_bt);
        }
        return false;
    }

    /************************************Public**********************************/

    public boolean isPlaybackReady() {
        // True only for player states 3 and 4; state 4 is the one disableControls restarts from.
        return videoView.getCurrentState() == 3
                || videoView.getCurrentState() == 4;
    }

    /**
     * 停止播放并隐藏错误、提示和缓冲视图
     */

    public void resetPlayer() {
        // Clearing all handler messages keeps a queued refresh or hide from running against the
        // stopped player.
        videoView.stopPlayback();
        errorText.setVisibility(GONE);
        errorIcon.setVisibility(GONE);
        infoText.setVisibility(GONE);
        bufferProgressBar.setVisibility(GONE);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows the bar before turning on key and tap handling.
     */
    public void enableControls() {
        showControls();
        controlsEnabled = true;
    }

    /**
     * Refreshes the duration and info text on each call. Message 1 is sent at once and message 2
     * after 3000 ms, so the bar hides itself three seconds after being shown unless a later call
     * removes message 2.
     */
    public void showControls() {
        controlsShowing = true;
        durationText.setText("/" + TimeUtils.formatTime(videoView.getDuration()));
        controlBar.setVisibility(VISIBLE);
        infoText.setText(subtitle);
        if (!purchased) {
            infoText.setVisibility(VISIBLE);
        } else {
            infoText.setVisibility(GONE);
        }
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessageDelayed(2, 3000);
    }

    /**
     * Stops and releases the player only when background play is off. Ending the native profile
     * and hiding the info text happen either way.
     */
    public void releasePlayer() {
        if (!videoView.isBackgroundPlayEnabled()) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        }
        IjkMediaPlayer.native_profileEnd();
        infoText.setVisibility(GONE);
    }

    /**
     * A player in state 4 is started again, then the controls are hidden with key handling already
     * switched off.
     */
    public void disableControls() {
        controlsEnabled = false;
        if (videoView.getCurrentState() == 4) {
            videoView.start();
        }
        hideControls();
    }

    /**
     * An audition clip leaves purchased false, so the next showControls displays the subtitle.
     */
    public void setSubtitle(String subtitle, boolean audition) {
        this.subtitle = subtitle;
        infoText.setText(subtitle);
        purchased = !audition;
    }

    /*********************************供外部调用***********************************/

    public void showErrorMessage(String errorMsg) {
        // Stops playback and shows the error icon and text with the given message. Unlike
        // showErrorOverlay, it leaves the info text and handler messages as they are.
        videoView.stopPlayback();
        errorIcon.setVisibility(VISIBLE);
        errorText.setVisibility(VISIBLE);
        errorText.setText(errorMsg);
        Logger.debug(tag, "showErrorMsg: s" + errorMsg);
    }

    /**
     * 显示错误界面
     * 出现错误时，停止视频播放，改变UI为错误界面。
     */
    public void showErrorOverlay() {
        // Keeps whatever error text was set before. Clearing handler messages stops the refresh
        // and hide from touching the overlay.
        infoText.setVisibility(GONE);
        videoView.stopPlayback();
        errorIcon.setVisibility(VISIBLE);
        errorText.setVisibility(VISIBLE);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clamps to 0..duration before formatting, so a seek preview past either end shows the end
     * value. The duration text gets a leading slash.
     */
    void updateTimeText(int position) {
        if (position <= 0) {
            position = 0;
        } else if (position > videoView.getDuration()) {
            position = videoView.getDuration();
        }

        currentTimeText.setText(TimeUtils.formatTime(position));
        durationText.setText("/" + TimeUtils.formatTime(videoView.getDuration()));
    }

}
