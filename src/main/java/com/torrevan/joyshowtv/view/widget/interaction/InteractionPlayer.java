/*
 * Wraps a JSPlayer video view in a layout with cover, error, info and controller overlays, and
 * switches it between a classroom stream and a teaching stream. Clicks on the cover's first child
 * and the four buttons all go through onClick, which changes the URL or the mute state and then
 * calls play(). play() always stops the current stream first and starts a new one only for an rtmp
 * URL. Every mute request goes through setMute, which always applies muting but refuses to unmute
 * while the mode flags set by the enter*Mode methods forbid it. The owning activity must be set
 * with setMasterSlaveVideoActivity before full screen, the class dialog or PCM interception are
 * used.
 */
package com.torrevan.joyshowtv.view.widget.interaction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.view.activity.interaction.InteractionVideoBasicActivity;
import com.torrevan.jsplayer.player.JSPlayer;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.StringUtils;

public class InteractionPlayer extends RelativeLayout implements View.OnClickListener {

    String tag = InteractionPlayer.class.getSimpleName();

    private boolean isInteracting;

    private GestureDetector gestureDetector;

    boolean ignoreFullScreenChange;
    boolean ignoreControllerVisibilityChange;
    boolean allowControllerWhenFullScreen;
    boolean audioLocked;
    boolean pushAudioToDevice;

    boolean isFullScreen;
    boolean isTeachingMode;
    boolean isPreviewMode;
    boolean isPausedMode;
    boolean isSharedMode;
    boolean interactionStopped;
    /**
     * Set only by setSwitchWindowPlayer and never cleared here. Once set, the switch-camera button
     * swaps this view's layout with its partner instead of changing the stream.
     */
    private boolean switchingWindow;

    /**
     * Starts as "" rather than null because setMute calls classGUID.equals during construction,
     * through bindViews and resetAudio. It must never be set to null afterwards.
     */
    private String classGUID = "";

    private String classroomCameraGUID;

    private String classroomVideoUrl;
    private String teachingVideoUrl;
    private String currentUrl;

    InteractionVideoBasicActivity masterSlaveActivity;
    private InteractionPlayer switchWindowPlayer;

    private TextView classNameText;
    private TextView classSerialNumText;

    TextView errorText;

    JSPlayer player;
    private ImageView voiceButton;
    private ImageView masterSlaveButton;
    private ImageView switchCameraButton;
    private ImageView fullScreenButton;

    RelativeLayout errorLayout;
    private RelativeLayout infoLayout;
    RelativeLayout controllerLayout;
    RelativeLayout coverLayout;
    RelativeLayout playerLayout;

    /**
     * Created when the field is initialised, before any constructor body runs, so initialize() can
     * already post to it.
     */
    private Handler handler = new PlayerHandler(this);

    public InteractionPlayer(Context context) {
        super(context);
        initialize();
    }

    public InteractionPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public InteractionPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Only the two views' ids and layout params are exchanged, so they trade places in their
     * parent, and RelativeLayout rules that refer to those ids follow them. Streams, URLs and
     * flags stay with each player. Example: A with id 1 on the left and B with id 2 on the right
     * end up with A holding id 2 on the right.
     */
    public void swapWith(InteractionPlayer playerB) {
        InteractionPlayer playerA = this;

        int ida = playerA.getId();

        playerA.setId(playerB.getId());
        playerB.setId(ida);

        ViewGroup.LayoutParams lpA = playerA.getLayoutParams();

        playerA.setLayoutParams(playerB.getLayoutParams());

        playerB.setLayoutParams(lpA);
    }

    private void initialize() {
        bindViews();
        bindListeners();
        // Posts message 1 for 5 s later. toggleControllerVisibility restarts the same delay
        // whenever it shows the controller.
        handler.sendEmptyMessageDelayed(1, 5000);
    }

    private void bindViews() {
        // With a null parent, the layout params in the XML root are not applied; the view takes
        // the ones addView gives it.
        View root = View.inflate(getContext(), R.layout.view_interaction_player, null);

        addView(root);

        // findViewById searches this view's children, so these lookups only work after addView.
        infoLayout = (RelativeLayout) findViewById(R.id.info_layout);
        playerLayout = (RelativeLayout) findViewById(R.id.player_layout);
        controllerLayout = (RelativeLayout) findViewById(R.id.player_controller);
        coverLayout = (RelativeLayout) findViewById(R.id.cover_iv);
        errorLayout = (RelativeLayout) findViewById(R.id.player_error_layout);
        classNameText = (TextView) findViewById(R.id.video_class_name);
        classSerialNumText = (TextView) findViewById(R.id.video_class_serial_number);

        errorText = (TextView) findViewById(R.id.player_error);
        player = (JSPlayer) findViewById(R.id.player);

        masterSlaveButton = (ImageView) findViewById(R.id.ib_stop_play);
        switchCameraButton = (ImageView) findViewById(R.id.ib_switch_camera);
        fullScreenButton = (ImageView) findViewById(R.id.ib_fullscreen);
        voiceButton = (ImageView) findViewById(R.id.ib_voice_switch);

        // Must come after the player lookup, because setMute calls player.setMute.
        resetAudio();

        // A selected switch-camera button means the classroom stream is chosen; onClick moves to
        // the teaching stream when it finds the button selected.
        switchCameraButton.setSelected(true);
    }

    private void resetAudio() {
        voiceButton.setSelected(false);
        setMute(true);
    }

    private void bindListeners() {
        voiceButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        masterSlaveButton.setOnClickListener(this);
        // The same child is compared by reference in onClick to start playback.
        coverLayout.getChildAt(0).setOnClickListener(this);

        gestureDetector = new GestureDetector(getContext(), new GestureListener(this));

        player.setOnPreparedListener(new PreparedListener(this));
        player.setOnErrorListener(new ErrorListener(this));
        player.setOnCompletedListener(new CompletedListener(this));
    }

    public String getClassGUID() {
        return classGUID;
    }

    public String getClassroomCameraGUID() {
        return classroomCameraGUID;
    }

    public long getPlayerId() {
        return player.getNativePlayer();
    }

    @Override
    public void onClick(View view) {
        if (view == coverLayout.getChildAt(0)) {
            play();
        } else if (view == voiceButton) { // 声音开关按钮被点击
            if (voiceButton.isSelected()) {
                voiceButton.setSelected(false);
                // 关闭声音
                setMute(true);
            } else {
                voiceButton.setSelected(true);
                // 开启声音
                setMute(false);

            }
        } else if (view == switchCameraButton) {
            // With a partner player set, the click only flips the button's look and swaps
            // positions. The URL is not changed and play() is not called.
            if (switchingWindow) {
                switchCameraButton.setSelected(!switchCameraButton.isSelected());

                swapWith(switchWindowPlayer);
            } else {
                // Example: the button is selected, so the stream was classroom. The click clears
                // the selection, chooses teachingVideoUrl, sets teaching mode and requests mute
                // below.
                if (switchCameraButton.isSelected()) {
                    switchCameraButton.setSelected(false);

                    setCurrentUrl(teachingVideoUrl);

                    isTeachingMode = true;
                } else {
                    switchCameraButton.setSelected(true);
                    setCurrentUrl(classroomVideoUrl);
                    isTeachingMode = false;
                }

                // In classroom mode an interacting player asks to unmute. Otherwise the mute state
                // follows the voice button. setMute's guards can still refuse either request.
                if (!isTeachingMode) {
                    if (isInteracting) {
                        setMute(false);
                    } else {
                        toggleMute();
                    }
                } else {
                    setMute(true);
                }

                // Restarts playback so the newly chosen currentUrl takes effect.
                play();
            }
        } else if (view == fullScreenButton) {
            if (!ignoreFullScreenChange) {
                // Only the requested state is passed; isFullScreen itself changes only when the
                // caller calls setIsFullScreen.
                masterSlaveActivity.switchFullScreenPlayer(!isFullScreen, this);
            }
        } else if (view == masterSlaveButton) {
            masterSlaveActivity.showClassDialog(this);
        }
    }

    final void toggleControllerVisibility() {
        // isShown is also false when an ancestor is hidden, so in that case this branch shows the
        // controller.
        if (controllerLayout.isShown()) {
            controllerLayout.setVisibility(View.GONE);
        } else {
            controllerLayout.setVisibility(View.VISIBLE);
            // Removing before re-posting keeps a single pending message 1 and restarts its 5 s
            // delay.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector's result is only logged. Returning true always claims the gesture, so this
        // view keeps receiving the rest of the touch sequence.
        boolean ret = gestureDetector.onTouchEvent(ev);
        Logger.debug("debug", "ret=" + ret);
        return true;
    }

    public void setClassGUID(String classGUID) {
        this.classGUID = classGUID;
    }

    public void setClassName(String className) {
        classNameText.setText(className);
    }

    public void setClassSerialNum(int classSerialNum) {
        classSerialNumText.setText(String.valueOf(classSerialNum));
    }

    public void setClassSerialNumColor(int color) {
        classSerialNumText.setTextColor(color);
    }

    public void setClassSerialNumVisibility(int visibility) {
        classSerialNumText.setVisibility(visibility);
    }

    public void setClassroomCameraGUID(String classroomCameraGUID) {
        this.classroomCameraGUID = classroomCameraGUID;
    }

    public void setClassroomVideoUrl(String classroomVideoUrl) {
        this.classroomVideoUrl = classroomVideoUrl;
    }

    public void setCurrentUrl(String url) {
        currentUrl = url;
    }

    public void setIgnoreChangeFullScreenEvent(boolean ignore) {
        this.ignoreFullScreenChange = ignore;
    }

    public void setIgnoreHideOrShowPlayerControllerEvent(boolean ignore) {
        this.ignoreControllerVisibilityChange = ignore;
    }

    public void setIsAllowShowGlobalControllerViewWhenFullScreen(boolean isAllow) {
        this.allowControllerWhenFullScreen = isAllow;
    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void setIsInteracting(boolean isInteracting) {
        this.isInteracting = isInteracting;
    }

    public void setIvVoiceSelected(boolean selected) {
        voiceButton.setSelected(selected);
    }

    public void setMasterSlaveVideoActivity(InteractionVideoBasicActivity activity) {
        masterSlaveActivity = activity;
    }

    /**
     * Muting is always passed to the player. Unmuting is dropped in three cases: the player shows
     * the current role's own class, audio is locked in teaching mode, or paused mode is not in
     * full screen. Example: when paused and not full screen, setMute(false) returns and the
     * player's state is left unchanged.
     */
    public void setMute(boolean mute) {
        // Reads the current role's class id on every call. classGUID must be non-null.
        if (classGUID.equals(SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId()) && !mute) {
            return;
        }

        if (audioLocked  && isTeachingMode && !mute) {
            return;
        }

        if (isPausedMode && !isFullScreen && !mute) {
            return;
        }

        player.setMute(mute);
    }

    public void setNativeInterceptedPcmDataCallbackHandle(long handle) {
        player.setNativeInterceptedPcmDataCallbackHandle(handle);
    }

    public void setNativeParseDataFromVideoPacketCallbackHandle(long handle) {
        player.setNativeParseDataFromVideoPacketCallbackHandle(handle);
    }

    public void setPushAudioToDeviceFlag(boolean flag) {
        pushAudioToDevice = flag;
    }

    public void setSurfaceAvailable(boolean isSurfaceAvailable) {
        player.setSurfaceAvailable(isSurfaceAvailable);
    }

    public void setSwitchCameraBackgroundResource(int resId) {
        switchCameraButton.setBackgroundResource(resId);
    }

    public void setSwitchCameraVisibility(int visibility) {
        switchCameraButton.setVisibility(visibility);
    }

    public void setSwitchWindowPlayer(InteractionPlayer player) {
        switchingWindow = true;
        switchWindowPlayer = player;
    }

    public void setTeachingVideoUrl(String teachingVideoUrl) {
        this.teachingVideoUrl = teachingVideoUrl;
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        player.setZOrderMediaOverlay(isMediaOverlay);
    }

    public void release() {
        player.destroy();

        // Drops every pending message and callback, so no delayed message 1 reaches this view
        // after it is released.
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isInteractionStopped() {
        return interactionStopped;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean isPreview() {
        return isPreviewMode;
    }

    public boolean isInSpecialMode() {
        return isPreviewMode || isPausedMode || isSharedMode;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isTeaching() {
        return isTeachingMode;
    }

    public void play() {
        // Shows the cover and hides the player layout. If the URL is rejected below, the cover
        // stays visible under the error layout.
        stopPlayback();

        if (StringUtils.isEmpty(currentUrl) || !currentUrl.startsWith("rtmp")) {
            showError(currentUrl);
        } else {
            coverLayout.setVisibility(GONE);
            hideErrorLayout();

            playerLayout.setVisibility(VISIBLE);

            player.setUrl(currentUrl);

            player.prepare();
        }
    }

    public void toggleMute() {
        // A selected voice button means sound is on, so this sets the mute state to match the
        // button rather than flipping it. Example: with the button selected, the call is
        // setMute(false).
        setMute(!voiceButton.isSelected()); // 取相反的值
    }

    public void enterPausedMode() {
        // From now on, unmute requests succeed only in full screen, because of setMute's
        // paused-mode guard.
        isPausedMode = true;
        isTeachingMode = false;

        masterSlaveButton.setVisibility(View.GONE);
    }

    public void enterPreviewMode() {
        isPreviewMode = true;
        isTeachingMode = false;

        masterSlaveButton.setVisibility(View.GONE);
    }

    public void enterSharedMode() {
        isSharedMode = true;
        isTeachingMode = true;

        masterSlaveButton.setVisibility(View.GONE);
        switchCameraButton.setSelected(false);

        // Viewers of their own class stay muted, and setMute(false) would be refused for them
        // anyway. For any other class the player unmutes, and the voice button is set to match.
        if (classGUID.equals(SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId())) {
            setMute(true);
            voiceButton.setSelected(false);
        } else {
            setMute(false);
            voiceButton.setSelected(true);
        }
    }

    public void enterLockedMode() {
        // The lock blocks unmuting only together with teaching mode. Since teaching mode is
        // cleared here, the lock takes effect the next time switch-camera selects the teaching
        // stream.
        audioLocked = true;
        isTeachingMode = false;
        resetAudio();
    }

    /**
     * @function 停止播放
     */
    public void stopPlayback() {
        // When audio is pushed, PCM interception is turned off before stopping, and the activity
        // is told. This needs masterSlaveActivity to be set.
        if (pushAudioToDevice) {
            interceptPcm(false);
        }

        player.stop();

        coverLayout.setVisibility(VISIBLE);
        playerLayout.setVisibility(GONE);
    }

    public void hideOverlay() {
        controllerLayout.setVisibility(GONE);
        infoLayout.setVisibility(GONE);
        classSerialNumText.setVisibility(GONE);

        // Never cleared here, so isInteractionStopped stays true after the first call.
        interactionStopped = true;
    }

    public void interceptPcm(boolean isIntercept) {
        player.interceptPcmData(isIntercept);
        // The native player handle from getPlayerId serves as this player's key in the activity.
        masterSlaveActivity.setAudioStorerAvailable(getPlayerId(), isIntercept);
    }

    private void hideErrorLayout() {
        errorLayout.setVisibility(GONE);
    }

    public void setChannelMute(JSPlayer.ChannelIndex channelIndex, boolean mute) {
        player.setChannelMute(channelIndex, mute);
    }

    public void parseVideoPacket(boolean isParse) {
        player.parseDataFromVideoPacket(isParse);
    }

    public void setPlayerOption(String key, String value) {
        player.setOption(key, value);
    }

    private void showError(String url) {
        errorLayout.setVisibility(VISIBLE);
        errorText.setText(url);
    }
}
