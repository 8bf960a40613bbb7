/*
 * Base screen for a multi-window interaction video view. It loads the jsnet-hub native library,
 * reads the window count and class list from the launching intent, finds the InteractionPlayer
 * views in the layout and drives them from touch buttons, remote-control keys and native
 * callbacks. initialize must run once the layout holding the buttons and R.id.ll_player is in
 * place, because it looks those views up, then calls setupLayout and creates native audio storers
 * for the non-preview players. In this class, full-screen state in isFullScreen and
 * fullScreenPlayer changes only through setFullScreen; switchFullScreenPlayer adds muting, system
 * volume and native classroom GUID updates around it. startCommunicate stores the camera GUIDs
 * that onDestroy later passes to stopDeviceCommunicate, before every player and the audio storers
 * are released.
 */
package com.torrevan.joyshowtv.view.activity.interaction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.adapter.masterslaveclass.ClassListAdapter;
import com.torrevan.joyshowtv.bean.masterslaveclass.CameraPlayUrlsBean;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.view.activity.SettingActivity;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.joyshowtv.view.widget.interaction.InteractionPlayer;
import com.torrevan.jsplayer.player.JSPlayer;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.engine.handler.focus.FocusStrategy;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.ToastUtils;
import com.torrevan.library.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class InteractionVideoBasicActivity extends BaseActivity
    implements View.OnClickListener, View.OnFocusChangeListener {

  /**
   * Delay in milliseconds (5 seconds) before message 1 on hideHandler hides the control bar; used
   * both at startup and each time the bar is shown again.
   */
  static final int HIDE_DELAY_TIME = 5000;

  //native libraries.

  static {
    // Runs once when the class is loaded, so the native library is present before any native
    // method below is called; the logging switches for both the hub and JSPlayer are set from the
    // same SettingActivity flag.
    System.loadLibrary("jsnet-hub");
    if (SettingActivity.isLoggable()) {
      setLoggable(true);
      setIsWriteLogToFile(true);
      // The native side is given a full file path here, built from the configured log directory
      // plus a fixed file name per library.
      setLogFileSavePath(SettingActivity.getLogFilePath() + File.separator + "jsnet_hub_log.txt");
      JSPlayer.setLoggable(true);
      JSPlayer.setIsWriteLogToFile(true);
      JSPlayer.setLogFileSavePath(SettingActivity.getLogFilePath() + File.separator + "jsplayer_log.txt");
    } else {
      setLoggable(false);
      JSPlayer.setLoggable(false);
    }
  }

  //------- basic params.
  protected LinearLayout controlBar;
  protected ImageView muteButton;
  /**
   * Number of player windows, read from the "windowNum" extra with 0 as default; every per-player
   * loop runs over indexes 0 to windowCount-1, so players must hold at least that many views.
   */
  protected int windowCount;
  protected ArrayList<InteractionPlayer> players = new ArrayList<>();

  protected boolean isFullScreen;
  /**
   * Null whenever isFullScreen is false; setFullScreen keeps the two in step.
   */
  protected InteractionPlayer fullScreenPlayer;
  /**
   * Set only when a player gains focus and never cleared on focus loss, so it holds the last
   * player focused.
   */
  protected InteractionPlayer focusedPlayer;

  //hides the control bar when its message arrives.
  protected Handler hideHandler = new HideControlsHandler(this);

  protected List<CameraPlayUrlsBean.DataBean.ClassesBean> classesBeans;

  protected boolean isMasterClass;

  AlertDialog classDialog;
  protected int currentModel;

  /**
   * Uptimes of the last two OK/ENTER presses, oldest first, used by onKeyDown to detect a double
   * press.
   */
  protected long[] keyTimestamps = new long[2];
  private boolean numberKeysEnabled = true;
  private boolean okKeysEnabled = true;
  private boolean serialFromZero = false;//the serial num set from 1 if don't set this param.
  private boolean focusListenerEnabled = true;//whether enable on focus changed listener.
  private boolean backLocked = false;
  /**
   * Lowest digit key handled as a window selector: 1 by default, 0 after setSerialFromZero(true).
   */
  private int keyBase = 1;
  private AudioManager audioManager;
  private int maxVolume;
  /**
   * System music volume saved in onCreate and written back in onDestroy.
   */
  private int lastVolume;

  private ImageView pushAudioButton;//whether audio is pushed to the device.
  protected ImageView playButton;//play / pause button.
  protected ViewGroup playerContainer;//player container.
  private TextView networkStatusText;
  /**
   * Filled by startCommunicate; stays 0 if it never runs, and onDestroy passes it to
   * stopDeviceCommunicate either way.
   */
  private long teachingCameraGuid;
  private long classCameraGuid;
  private int priority;
  private ImageView backButton;

  protected abstract void setupLayout();

  /**
   * Initializes views, click listeners, the player layout and the audio storers.
   */
  protected void initialize() {
    // Steps run in this order: initViews fills players and sets the button states, so setupLayout
    // and the audio storer setup can read them.
    contentContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
    //init views
    initViews();
    //bind click listeners.
    bindClickListeners();
    //init player layout
    setupLayout();

    //init audio storers.
    int playerCnt = windowCount;
    // Arrays are indexed like players; entries for preview players keep the defaults 0 and false,
    // so native code receives one slot per window.
    long[] playerIds = new long[playerCnt];
    boolean[] isAgoraStreams = new boolean[playerCnt];
    for (int i = 0; i < windowCount; i++) {
      InteractionPlayer player = players.get(i);
      if (!player.isPreview()) {//preview players get no audio storer.
        playerIds[i] = player.getPlayerId();
        isAgoraStreams[i] = player.isInSpecialMode();
        player.setNativeInterceptedPcmDataCallbackHandle(getSaveAudioFrameMethodHandle());
      }
    }
    initializeAudioStorers(playerIds, isAgoraStreams);

    //set push audio for all players according to push audio button status
    if (pushAudioButton.isSelected()) {
      setPushAudioForAll(true);
    }
  }

  /**
   * Showing the bar removes any pending hide message and posts a new one, so the 5-second timer
   * restarts from each show; hiding takes effect at once.
   */
  public void toggleControlBar() {
    if (controlBar.isShown()) {
      controlBar.setVisibility(View.GONE);
    } else {
      controlBar.setVisibility(View.VISIBLE);
      hideHandler.removeMessages(1);
      hideHandler.sendEmptyMessageDelayed(1, HIDE_DELAY_TIME);
    }
  }

  @Override
  public void onBackPressed() {
    // When back is locked, the press goes to the default handling even in full screen instead of
    // leaving full screen.
    if (isFullScreen && !backLocked) {
      switchFullScreenPlayer(false, fullScreenPlayer);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View v) {
    if (v == backButton) {
      finish();
    } else if (v == playButton) {//play / pause
      // A selected play button means playing; a press pauses all players or resumes only those not
      // already playing.
      if (playButton.isSelected()) {
        playButton.setSelected(false);
        pauseAllPlayers();
      } else {
        playButton.setSelected(true);
        resumeAllPlayers();
      }
    } else if (v == muteButton) {
      // A selected mute button means voice is on, so a press while selected mutes every player and
      // the next press unmutes them.
      if (muteButton.isSelected()) {
        muteButton.setSelected(false);
        setMuteForAll(true);
      } else {
        muteButton.setSelected(true);
        setMuteForAll(false);
      }
    } else if (v == pushAudioButton) {
      if (pushAudioButton.isSelected()) {
        pushAudioButton.setSelected(false);
        setPushAudioForAll(false);
      } else {
        pushAudioButton.setSelected(true);
        setPushAudioForAll(true);
      }
    } else if (v == networkStatusText) {
      ToastUtils.show(getLanDeviceConnectedText());
    }
  }

  /**
   * Applies the mute state to each window and sets the player's voice icon to the opposite state.
   */
  private void setMuteForAll(boolean isMute) {
    for (int i = 0; i < windowCount; i++) {
      InteractionPlayer player = players.get(i);
      player.setMute(isMute);
      player.setIvVoiceSelected(!isMute);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    disableContentSetup();

    // Saves the current music volume and raises it to 90% of the maximum, e.g. max 15 gives
    // (int)13.5 = 13; onDestroy restores the saved value.
    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    if (audioManager != null) {
      maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      int wantedVolume = (int)(maxVolume * 0.9f);
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, wantedVolume, 0);
      Logger.debug(TAG, "mSystemMaxVolume=" + maxVolume + ",mLastVolume=" + lastVolume+",wantedVolume="+wantedVolume);
    }

    //read intent extras.
    readIntentExtras();
  }

  /**
   * Defaults apply when an extra is absent; classesBeans stays null without "classesBeans", and
   * bindPlayer then fails on classesBeans.size().
   */
  private void readIntentExtras() {
    Intent intent = getIntent();
    isMasterClass = intent.getBooleanExtra("isMasterClass", false);
    windowCount = intent.getIntExtra("windowNum", 0);
    currentModel = intent.getIntExtra("currentModel", 256);
    priority = intent.getIntExtra("priority", 3);
    classesBeans = (ArrayList<CameraPlayUrlsBean.DataBean.ClassesBean>) intent.getSerializableExtra("classesBeans");
  }

  /**
   * The flag is set on every non-preview player, but when enabling, PCM interception starts only
   * on players already playing; disabling stops interception on all of them, and native code is
   * told last.
   */
  private void setPushAudioForAll(boolean needPushAudio) {
    for (int i = 0; i < windowCount; i++) {
      InteractionPlayer player = players.get(i);
      if (!player.isPreview()) {//don't push preview stream to device.
        player.setPushAudioToDeviceFlag(needPushAudio);
        if (needPushAudio) {//if we want to set push audio flag on and the stream is not playing, do not intercept pcm.
          if (!player.isPlaying()) {
            continue;
          }
        }
        player.interceptPcm(needPushAudio);
      }
    }
    setPushAudioToDevice(needPushAudio);
  }

  private void initViews() {
    // On non-touch devices the control bar starts hidden and the players become focusable for
    // D-pad navigation.
    controlBar = findViewById(R.id.ll_bottom_btn);
    if (!DeviceConfig.isTouchMode) {
      controlBar.setVisibility(View.GONE);
    }
    muteButton = findViewById(R.id.iv_voice);
    muteButton.setSelected(false);
    pushAudioButton = findViewById(R.id.iv_push_audio);
    pushAudioButton.setSelected(true);
    playButton = findViewById(R.id.iv_play_pause);
    backButton = findViewById(R.id.iv_back);
    networkStatusText = findViewById(R.id.tv_network_status);
    playerContainer = findViewById(R.id.ll_player);
    // The order in which findPlayers returns views fixes each window's index, its serial number
    // and the digit key that selects it.
    players.addAll(findPlayers(playerContainer));

    //initialize players.
    for (int i = 0; i < windowCount; i++) {
      InteractionPlayer player = players.get(i);
      if (!DeviceConfig.isTouchMode) {
        player.setFocusable(true);
        player.setOnFocusChangeListener(this);
        player.setFocusableInTouchMode(true);
        FocusOptions focusParams = new FocusOptions();
        focusParams.setStrategy(FocusStrategy.STRATEGY_N_SCALE_N_BORDER);
        getFocusHandler().register(player, focusParams, false);
      }
      // Serial numbers are fixed here, so setSerialFromZero must be called before initialize to
      // renumber the players.
      player.setClassSerialNum(serialFromZero ? i : i + 1);
      player.setMasterSlaveVideoActivity(this);
      if (SettingActivity.isUseHardDecoder()) {
        // windowCount / 3 is integer division: with 6 windows the limit is 2.5, so players 0 to 2
        // get the auto decoder and 3 to 5 software; with 4 windows the limit is 1.5, so players 0
        // and 1 get auto.
        if (i < (windowCount / 3 + 0.5f)) {
          player.setPlayerOption("key_decoder_type", "decoder_type_auto");
        } else {
          player.setPlayerOption("key_decoder_type", "decoder_type_sw");
        }
      } else {
        player.setPlayerOption("key_decoder_type", "decoder_type_sw");
      }
      player.setNativeParseDataFromVideoPacketCallbackHandle(getParseDataFromVideoPacketMethodHandle());
      player.parseVideoPacket(true);
    }

    //hide control bar when timeout
    hideHandler.sendEmptyMessageDelayed(1, HIDE_DELAY_TIME);
  }

  private void bindClickListeners() {
    playButton.setOnClickListener(this);
    pushAudioButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    muteButton.setOnClickListener(this);
    networkStatusText.setOnClickListener(this);
  }

  protected void onPlayerAttached(InteractionPlayer player) {
  }

  /**
   * Pausing calls stopPlayback on every window; resumeAllPlayers later calls play on those not
   * playing.
   */
  private void pauseAllPlayers() {
    for (int i = 0; i < windowCount; i++) {
      InteractionPlayer player = players.get(i);
      player.stopPlayback();
    }
  }

  private void resumeAllPlayers() {
    for (int i = 0; i < windowCount; i++) {
      InteractionPlayer playerView = players.get(i);
      if (!playerView.isPlaying()) {
        playerView.play();
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Teardown order: restore the volume, drop pending handler work so no hide or push-state
    // runnable runs afterwards, silence players, stop native device communication, release
    // players, and release the audio storers last.
    super.onDestroy();
    if (audioManager != null) {
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 0);
    }
    hideHandler.removeCallbacksAndMessages(null);
    setMuteForAll(true);//disable play voice.
    if (isMasterClass && isFullScreen) {//ensure when screen destroy, reset slave camera room guid.
      writeSlaveClassroomCameraGUID(0);
    }
    stopDeviceCommunicate(teachingCameraGuid, classCameraGuid);
    Logger.debug(TAG, "onDestroy stopDeviceCommunicate.");
    //destroy all players.
    for (int i = 0; i < windowCount; i++) {
      InteractionPlayer player = players.get(i);
      player.release();
    }
    Logger.debug(TAG, "onDestroy destroyed all players.");
    //release audio storers.
    releaseAudioStorers();

    Logger.debug(TAG, "onDestroy releaseAudioStorers.");
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Listener is attached only to InteractionPlayer views in initViews, which is why the cast
    // below holds.
    if (!focusListenerEnabled) {
      return;
    }

    InteractionPlayer player = (InteractionPlayer) v;
    if (hasFocus) {
      focusedPlayer = player;
    }
    player.setClassSerialNumColor(hasFocus ? getResources().getColor(R.color.color_focused) : getResources().getColor(R.color.color_text));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (!DeviceConfig.isTouchMode) {
      // Handles digits from keyBase to 9. Example with serial from 1: KEYCODE_3 gives keyNum 3 and
      // playerIndex 2; the index is checked against players.size(), not windowCount.
      if (keyBase + KeyEvent.KEYCODE_0 <= keyCode && keyCode <= KeyEvent.KEYCODE_9) {
        if (!numberKeysEnabled) {
          return super.onKeyDown(keyCode, event);
        }
        int keyNum = keyCode - KeyEvent.KEYCODE_0;
        int playerIndex = serialFromZero ? keyNum : keyNum - 1;
        if (playerIndex >= players.size()) {
          return super.onKeyDown(keyCode, event);
        }
        InteractionPlayer selectedPlayer = players.get(playerIndex);
        Logger.debug("likang2", "playerIndex=" + playerIndex + ",keyNum=" + keyNum);
        // A player whose interaction is stopped ignores digit selection and the key goes to
        // default handling.
        if (selectedPlayer.isInteractionStopped()) {
          return super.onKeyDown(keyCode, event);
        }
        Logger.debug("likang2", "mIsFullScreen=" + isFullScreen);
        boolean is_want_fullscreen;
        // Pressing the digit of the current full-screen player only leaves full screen; another
        // digit leaves it and then makes the selected player full screen.
        if (isFullScreen) {
          is_want_fullscreen = fullScreenPlayer != selectedPlayer;
          switchFullScreenPlayer(false, fullScreenPlayer);
        } else {
          is_want_fullscreen = true;
        }
        Logger.debug("likang2", "is_want_fullscreen=" + is_want_fullscreen);
        if (is_want_fullscreen) {
          switchFullScreenPlayer(true, selectedPlayer);
        }
        return true;
      }
      if ((KeyEvent.KEYCODE_DPAD_CENTER == keyCode) || (KeyEvent.KEYCODE_ENTER == keyCode)) {
        if (!okKeysEnabled) {
          return super.onKeyDown(keyCode, event);
        }
        //get the double click timestamp and switch the full screen player
        System.arraycopy(keyTimestamps, 1, keyTimestamps, 0, keyTimestamps.length - 1);
        keyTimestamps[keyTimestamps.length - 1] = SystemClock.uptimeMillis();
        if (keyTimestamps[0] >= SystemClock.uptimeMillis() - 2000) {
          keyTimestamps = new long[2];
          if (isFullScreen) {
            // Looks up the same player held in fullScreenPlayer through the list before leaving
            // full screen.
            int fullPlayerIndex = players.indexOf(fullScreenPlayer);
            switchFullScreenPlayer(false, players.get(fullPlayerIndex));
          } else {
            switchFullScreenPlayer(true, focusedPlayer);
          }
          return true;
        }
      } else if (KeyEvent.KEYCODE_VOLUME_MUTE == keyCode) {
        // Reuses the mute button click path, so the icon and all players stay in step; the key
        // then still reaches default handling.
        onClick(muteButton);
      } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
        // Only the event whose repeat count is exactly 2, i.e. a held key, shows the LAN device
        // text.
        if (event.getRepeatCount() == 2) {
          ToastUtils.show(getLanDeviceConnectedText());
          return true;
        }
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Keep
  protected void onMasterClassPushAudio2DeviceStateChanged(long devGuid, int state){
    // Posted through hideHandler so the state change runs on that handler's thread instead of the
    // native caller's.
    hideHandler.post(new PushAudioStateRunnable(this, devGuid,state));
  }

  @Keep
  protected void onSlaveClassFullScreenRoomGUIDChanged(long newRoomGuid){
    Logger.debug(TAG,"native onSlaveClassFullScreenRoomGUIDChanged newId="+newRoomGuid);
  }

  /**
   * Depth-first search of the view tree; an InteractionPlayer is added without searching its
   * children, and other ViewGroups are descended in child order.
   */
  private List<InteractionPlayer> findPlayers(ViewGroup rootView) {
    List<InteractionPlayer> players = new ArrayList<>();
    for (int i = 0; i < rootView.getChildCount(); i++) {
      View child = rootView.getChildAt(i);
      if (child instanceof InteractionPlayer) {
        players.add((InteractionPlayer) child);
      } else if (child instanceof ViewGroup) {
        players.addAll(findPlayers((ViewGroup) child));
      }
    }
    return players;
  }


  /**
   * @param isFull    whether make selected player a full screen player.
   * @param actPlayer the target player
   */
  protected void setFullScreen(boolean isFull, InteractionPlayer actPlayer) {
    // fullScreenPlayer is cleared when isFull is false, so callers that leave full screen must not
    // use it afterwards.
    isFullScreen = isFull;
    actPlayer.setIsFullScreen(isFullScreen);
    fullScreenPlayer = isFullScreen ? actPlayer : null;
  }

  public void switchFullScreenPlayer(boolean isFull, InteractionPlayer targetPlayer) {
    setFullScreen(isFull, targetPlayer);
    // Entering full screen mutes the other windows and then unmutes the target; leaving calls
    // restorePlayers to toggle each window's mute.
    if (isFullScreen) {//only the full screen player keeps its voice.
      controlBar.setVisibility(View.GONE);
      setPptFullScreenMute(targetPlayer.isPreview());
      targetPlayer.setMute(false);
    } else {
      restorePlayers();
    }

    // Volume is changed only when push audio is on and the target is a master-class player not in
    // special mode and not teaching: 90% of max normally, or 20% when entering full screen with a
    // LAN device connected, e.g. max 15 gives 13 or 3.
    if (audioManager != null && pushAudioButton.isSelected()) {//adjust the system volume only while audio is pushed to the device.
      if (isMasterClass && !targetPlayer.isInSpecialMode() && !targetPlayer.isTeaching()) {
        int value = (int)(0.9f * maxVolume);//90%
        if (isFullScreen && isLanDeviceConnected()) {
          value = (int)(0.2f * maxVolume);//20%
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
      }
    }
    if (isMasterClass && !targetPlayer.isInSpecialMode() && !targetPlayer.isTeaching()) {
      // Leaving full screen writes GUID 0, the same value onDestroy writes when a master class
      // closes in full screen.
      long fullScreenRoomGUID = 0;
      if (isFullScreen) {
        // A class without a classroom camera (empty GUID) writes 0. Long.parseLong throws
        // NumberFormatException if the GUID is not numeric.
        fullScreenRoomGUID = StringUtils.isEmpty(targetPlayer.getClassroomCameraGUID()) ? 0 : Long.parseLong(targetPlayer.getClassroomCameraGUID());
      }
      onlyUseMicAudio(isFullScreen);
      writeSlaveClassroomCameraGUID(fullScreenRoomGUID);
    }
  }

  /**
   * With a preview target, index 0 keeps its mute state while windows 1 to windowCount-1 are
   * muted.
   */
  private void setPptFullScreenMute(boolean isPptFullScreen) {
    //mute the players; on ppt full screen the first player is skipped.
    int startPlayerIndex = 0;
    if (isPptFullScreen) {
      startPlayerIndex = 1;
      Logger.debug(TAG, "ppt full screen play.");
    }
    for (int i = startPlayerIndex; i < windowCount; i++) {
      InteractionPlayer player = players.get(i);
      player.setMute(true);
    }
  }

  public void showClassDialog(InteractionPlayer player) {
    buildClassDialog(player);
  }

  /**
   * Lists classesBeans through ClassListAdapter; item clicks go to ClassItemClickListener with the
   * player that opened the dialog, and the shown dialog is kept in classDialog.
   */
  private void buildClassDialog(InteractionPlayer player) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
    //get the view
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_classroom, null);
    ListView listView = view.findViewById(R.id.lv_classes);

    ClassListAdapter adapter = new ClassListAdapter(context, classesBeans);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new ClassItemClickListener(this, player));
    builder.setView(view);
    classDialog = builder.show();
  }

  /**
   * Calls toggleMute on each window instead of setting a fixed state, so the result depends on
   * each player's current mute state.
   */
  protected void restorePlayers() {
    for (int i = 0; i < windowCount; i++) {
      InteractionPlayer player = players.get(i);
      player.toggleMute();
    }
  }

  /**
   * An index past the class list leaves the window empty: the overlay is hidden and, on non-touch
   * devices, the window is made unfocusable so D-pad navigation skips it.
   */
  protected void bindPlayer(InteractionPlayer player, int index) {
    if (index >= classesBeans.size()) {
      player.hideOverlay();
      if (!DeviceConfig.isTouchMode) {
        player.setFocusable(false);
        player.setOnFocusChangeListener(null);
        player.setFocusableInTouchMode(false);
      }
      return;
    }
    CameraPlayUrlsBean.DataBean.ClassesBean classBean = classesBeans.get(index);
    // School and class names are joined with no separator.
    String className = classBean.getSchoolName() + classBean.getClassName();
    String studentVideoUrl = getClassCameraUrl(classBean);
    String teachingVideoUrl = getTeachingCameraUrl(classBean);
    player.setClassGUID(classBean.getClassGUID());
    player.setClassroomCameraGUID(classBean.getClassCameraGUID());
    player.setClassName(className);
    // The player starts in locked mode showing the classroom stream; the teaching URL is stored
    // alongside it.
    player.enterLockedMode();
    player.setTeachingVideoUrl(teachingVideoUrl);
    player.setClassroomVideoUrl(studentVideoUrl);
    player.setCurrentUrl(studentVideoUrl);
  }

  /**
   * keyBase follows the same flag, so digit 0 becomes a valid selector only when numbering starts
   * from zero.
   */
  protected void setSerialFromZero(boolean serialFromZero) {
    this.serialFromZero = serialFromZero;
    this.keyBase = serialFromZero ? 0 : 1;
  }

  protected void setNumberKeysEnabled(boolean numberKeysEnabled) {
    this.numberKeysEnabled = numberKeysEnabled;
  }

  protected void setOkKeysEnabled(boolean okKeysEnabled) {
    this.okKeysEnabled = okKeysEnabled;
  }

  public void setBackLocked(boolean on) {
    backLocked = on;
  }

  protected void setFocusListenerEnabled(boolean focusListenerEnabled) {
    this.focusListenerEnabled = focusListenerEnabled;
  }

  /**
   * get teaching view player url.
   *
   * @param bean class bean.
   * @return player url of teaching view.
   */
  protected String getTeachingCameraUrl(CameraPlayUrlsBean.DataBean.ClassesBean bean) {
    // Checks run in order: an empty GUID gives the no-camera string, a status other than "2" gives
    // the no-video string, and an empty RTMP URL gives the null-RTMP string; these strings are
    // returned in place of a URL.
    String teachingCameraGUID = bean.getTeachingCameraGUID();
    String teachingCameraStatus = bean.getTeachingCameraStatus();
    if (!TextUtils.isEmpty(teachingCameraGUID)) {
      if ("2".equals(teachingCameraStatus)) {
        if (!TextUtils.isEmpty(bean.getTeachingCameraRtmpUrl())) {
          return bean.getTeachingCameraRtmpUrl();
        } else {
          return getString(R.string.null_rtmp_str);
        }
      } else {
        return getString(R.string.no_video_str);
      }
    } else {
      return getString(R.string.no_camera_str);
    }
  }

  /**
   * get class view player url.
   *
   * @param bean class bean.
   * @return player url of classroom.
   */
  protected String getClassCameraUrl(CameraPlayUrlsBean.DataBean.ClassesBean bean) {
    // Same decision order as getTeachingCameraUrl, applied to the classroom camera fields.
    String classCameraGUID = bean.getClassCameraGUID();
    String classCameraStatus = bean.getClassCameraStatus();
    if (!TextUtils.isEmpty(classCameraGUID)) {
      if ("2".equals(classCameraStatus)) {
        if (!TextUtils.isEmpty(bean.getClassCameraRtmpUrl())) {
          return bean.getClassCameraRtmpUrl();
        } else {
          return getString(R.string.null_rtmp_str);
        }
      } else {
        return getString(R.string.no_video_str);
      }
    } else {
      return getString(R.string.no_camera_str);
    }
  }

  /**
   * Unlike the camera lookups there is no GUID check: only the status "2" and a non-empty URL lead
   * to the stream URL.
   */
  protected String getTeachingScreenRecordUrl(CameraPlayUrlsBean.DataBean.ClassesBean bean){
    String screenRecordUrl = bean.getTeachingScreenRecordCameraRtmpUrl();
    String screenRecordCameraStatus = bean.getTeachingScreenRecordCameraStatus();
    if ("2".equals(screenRecordCameraStatus)) {
      if (!TextUtils.isEmpty(screenRecordUrl)) {
        return screenRecordUrl;
      } else {
        return getString(R.string.null_rtmp_str);
      }
    } else {
      return getString(R.string.no_screen_record_str);
    }
  }

  /**
   * Each field that is empty becomes 0; a non-numeric value throws NumberFormatException. The two
   * camera GUIDs are kept in fields so onDestroy can stop the same communication.
   */
  protected void startCommunicate(CameraPlayUrlsBean.DataBean.ClassesBean markerBean) {
    //read params.
    teachingCameraGuid = StringUtils.isEmpty(markerBean.getTeachingCameraGUID()) ? 0 : Long.parseLong(markerBean.getTeachingCameraGUID());
    classCameraGuid = StringUtils.isEmpty(markerBean.getClassCameraGUID()) ? 0 : Long.parseLong(markerBean.getClassCameraGUID());
    long teachingSubDeviceManagerNetAddr = StringUtils.isEmpty(markerBean.getTeachingCameraSubDeviceManagerNetAddr()) ? 0 : Long.parseLong(markerBean.getTeachingCameraSubDeviceManagerNetAddr());
    int teachingSubDeviceManagerPort = StringUtils.isEmpty(markerBean.getTeachingCameraSubDeviceManagerPort()) ? 0 : Integer.parseInt(markerBean.getTeachingCameraSubDeviceManagerPort());
    long classSubDeviceManagerNetAddr = StringUtils.isEmpty(markerBean.getClassCameraSubDeviceManagerNetAddr()) ? 0 : Long.parseLong(markerBean.getClassCameraSubDeviceManagerNetAddr());
    int classSubDeviceManagerPort = StringUtils.isEmpty(markerBean.getClassCameraSubDeviceManagerPort()) ? 0 : Integer.parseInt(markerBean.getClassCameraSubDeviceManagerPort());

    // The user GUID is parsed without an empty check, so a missing value throws before native
    // communication starts.
    long userGUID = Long.parseLong(SessionStore.getCurRoleInfo(MyApplication.getInstance()).getUserGUID());
    //start device communicate.
    startDeviceCommunicate(isMasterClass, priority, userGUID, teachingCameraGuid, classCameraGuid, teachingSubDeviceManagerNetAddr, teachingSubDeviceManagerPort, classSubDeviceManagerNetAddr, classSubDeviceManagerPort);
  }

  /************************************** java call native ************************************/

  protected native boolean isLanDeviceConnected();

  public static native void setLoggable(boolean loggable);

  public static native void setIsWriteLogToFile(boolean preserve);

  /**
   * @param logFileSavePath the base log path, not include actually log file name.
   */
  public static native void setLogFileSavePath(String logFileSavePath);

  protected native void startDeviceCommunicate(boolean isMasterClass, int priority, long userId, long teachingCameraGuid, long studentCameraGuid, long teachingManagerId, int teachingPort,
                                               long classroomManagerId, int classroomPort);

  protected native long getSaveAudioFrameMethodHandle();

  protected native long getParseDataFromVideoPacketMethodHandle();

  protected native void initializeAudioStorers(long[] playerIds, boolean[] isAgoraStream);

  protected native void setPushAudioToDevice(boolean enable);

  protected native void stopDeviceCommunicate(long teachingCameraGuid, long studentCameraGuid);

  protected native void onlyUseMicAudio(boolean micSpecialMode);

  protected native String getLanDeviceConnectedText();

  protected native void writeSlaveClassroomCameraGUID(long lastFullScreenClassroomCameraGUID);

  /**
   * set audio storer available or un-available.
   * @param audioStorerGuid audio storer guid which you want to change state.
   * @param available new audio storer state.
   */
  public native void setAudioStorerAvailable(long audioStorerGuid, boolean available);

  /**
   * Called last in onDestroy, after every player has been released.
   */
  private native void releaseAudioStorers();
}
