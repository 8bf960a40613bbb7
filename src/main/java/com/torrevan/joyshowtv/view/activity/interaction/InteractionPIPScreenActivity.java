/*
 * Shows a picture-in-picture view of the first class, with the teaching camera on one player and
 * the teaching screen recording on the other. setupLayout fills both players, then re-adds them to
 * playerContainer with the sub player stacked above as the media overlay. swapPlayerPositions
 * exchanges their layout params and restacks them. It runs on a double OK press in onKeyDown and
 * on every switchFullScreenPlayer call, so full-screen requests here only trade positions.
 * Communication starts with the first later class entry that matches the current role's class, if
 * there is one.
 */
package com.torrevan.joyshowtv.view.activity.interaction;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.masterslaveclass.CameraPlayUrlsBean;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.view.widget.interaction.InteractionPlayer;
import com.torrevan.library.common.DeviceConfig;

public class InteractionPIPScreenActivity extends InteractionVideoBasicActivity {
    InteractionPlayer mainPlayer;
    private InteractionPlayer subPlayer;

    /**
     * Both players are detached first, because addView rejects a child that still has a parent.
     * The width test uses the params each player held before the swap. For example, with main 1920
     * wide and sub 480 wide, 1920 < 480 is false, so main goes to index 0 without overlay and sub
     * is added above it as the overlay.
     */
    private void swapPlayerPositions() {
        playerContainer.removeView(mainPlayer);
        playerContainer.removeView(subPlayer);
        ViewGroup.LayoutParams p1 = mainPlayer.getLayoutParams();
        ViewGroup.LayoutParams p2 = subPlayer.getLayoutParams();
        mainPlayer.setLayoutParams(p2);
        subPlayer.setLayoutParams(p1);
        if (p1.width < p2.width) {
            mainPlayer.setZOrderMediaOverlay(true);
            subPlayer.setZOrderMediaOverlay(false);
            playerContainer.addView(subPlayer, 0);
            playerContainer.addView(mainPlayer, 1);
        } else {
            mainPlayer.setZOrderMediaOverlay(false);
            subPlayer.setZOrderMediaOverlay(true);
            playerContainer.addView(mainPlayer, 0);
            playerContainer.addView(subPlayer, 1);
        }
    }

    @Override
    protected void setupLayout() {
        for (int i = 1; i < classesBeans.size(); i++) {
            CameraPlayUrlsBean.DataBean.ClassesBean bean = classesBeans.get(i);
            if (SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId().equals(bean.getClassGUID())) {
                startCommunicate(bean);
                break;
            }
        }
        CameraPlayUrlsBean.DataBean.ClassesBean bean = classesBeans.get(0);
        String className = bean.getSchoolName() + bean.getClassName();
        String classguid = bean.getClassGUID();
        String mainVideoUrl = getTeachingCameraUrl(bean);
        String subVideoUrl = getTeachingScreenRecordUrl(bean);

        mainPlayer = players.get(0);
        mainPlayer.setClassGUID(classguid);
        mainPlayer.setClassName(className);
        mainPlayer.enterSharedMode();
        mainPlayer.setCurrentUrl(mainVideoUrl);
        mainPlayer.setIgnoreHideOrShowPlayerControllerEvent(true);
        mainPlayer.play();

        subPlayer = players.get(1);
        subPlayer.setClassGUID(classguid);
        subPlayer.setClassName(className);
        subPlayer.enterPreviewMode();
        subPlayer.setSwitchCameraVisibility(View.GONE);
        subPlayer.setMute(false);
        subPlayer.setCurrentUrl(subVideoUrl);
        subPlayer.setIgnoreHideOrShowPlayerControllerEvent(true);
        subPlayer.play();

        // Re-adding fixes the stacking order in code: the view at index 0 is drawn first and the
        // view at index 1 above it.
        playerContainer.removeView(mainPlayer);
        playerContainer.removeView(subPlayer);
        mainPlayer.setZOrderMediaOverlay(false);
        subPlayer.setZOrderMediaOverlay(true);
        playerContainer.addView(mainPlayer, 0);
        playerContainer.addView(subPlayer, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DeviceConfig.isTouchMode) {
            setFocusListenerEnabled(false);
        }
        setContentView(R.layout.activity_interaction_pip_screen);
        initialize();
        muteButton.setSelected(true);
        playButton.setSelected(true);
    }

    // Pressing OK twice within two seconds swaps the two players.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (DeviceConfig.isTouchMode) return super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Shifts the timestamp window left and appends the current press, so
                // keyTimestamps[0] holds the oldest kept press. With two slots, presses at 1000
                // and 2500 ms leave 1000 in slot 0, and 1000 >= 2500 - 2000 triggers a swap.
                System.arraycopy(keyTimestamps, 1, keyTimestamps, 0, keyTimestamps.length - 1);
                keyTimestamps[keyTimestamps.length - 1] = SystemClock.uptimeMillis();
                if (keyTimestamps[0] >= (SystemClock.uptimeMillis() - 2000)) {
                    // A fresh zeroed two-slot array means the next press alone cannot trigger
                    // another swap; two new presses are needed.
                    keyTimestamps = new long[2];
                    swapPlayerPositions();
                }
                // OK keys are consumed here whether or not a swap happens, so the base class never
                // receives them on remote-control devices.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Keep
    @Override
    protected void onSlaveClassFullScreenRoomGUIDChanged(long classGUID) {
        hideHandler.post(new SlaveRoomChangedTask(this, classGUID));
    }

    /**
     * Ignores both arguments and skips super, so no player goes full screen in this layout; each
     * request just swaps the two players.
     */
    @Override
    public void switchFullScreenPlayer(boolean isFullScreen, InteractionPlayer player) {
        swapPlayerPositions();
    }

}
