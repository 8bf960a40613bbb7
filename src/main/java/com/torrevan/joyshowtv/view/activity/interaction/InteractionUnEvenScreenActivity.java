/*
 * Shows classes in an uneven layout chosen by windowCount, with a main player plus smaller
 * windows, for 4, 6, 8 or 10 players. setupLayout takes the first class out of the list and puts
 * its teaching camera on the main player. Depending on currentModel, one or two more players show
 * that class's classroom camera or screen recording, and the remaining windows are bound to the
 * other classes. For a slave class, onPlayerAttached tracks which window shows the interacting
 * classroom camera and unmutes it. setFullScreen hides every other player and stretches the chosen
 * one, restoring its saved size on exit.
 */
package com.torrevan.joyshowtv.view.activity.interaction;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.masterslaveclass.CameraPlayUrlsBean;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.view.widget.interaction.InteractionPlayer;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.StringUtils;

public class InteractionUnEvenScreenActivity extends InteractionVideoBasicActivity {

    /**
     * Assigned in setupLayout; onDestroy uses it for slave classes, so it must be set before then.
     */
    InteractionPlayer mainPlayer;
    /**
     * The player currently marked as interacting, or null; this class sets and clears it only in
     * onPlayerAttached.
     */
    InteractionPlayer interactingPlayer;
    /**
     * Compared with parsed classroom camera GUIDs in onPlayerAttached; this file never assigns it
     * after the initial 0.
     */
    long interactingCameraId = 0;

    @Override
    protected void setupLayout() {
        // The first class is removed, so index k passed to bindPlayer below refers to the class
        // originally at k + 1.
        CameraPlayUrlsBean.DataBean.ClassesBean bean = classesBeans.get(0);
        classesBeans.remove(0);
        // A slave class communicates with its own class, found by the current role's class id. A
        // master class communicates with the first class itself.
        if (!isMasterClass) {
            for (int i = 0; i < classesBeans.size(); i++) {
                CameraPlayUrlsBean.DataBean.ClassesBean b = classesBeans.get(i);
                if (SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId().equals(b.getClassGUID())) {
                    startCommunicate(b);
                    break;
                }
            }
        } else {
            startCommunicate(bean);
        }
        String className = bean.getSchoolName() + bean.getClassName();
        String mainVideoUrl = getClassCameraUrl(bean);
        String subVideoUrl = getTeachingCameraUrl(bean);
        String screenRecordUrl = getTeachingScreenRecordUrl(bean);
        String classguid = bean.getClassGUID();

        mainPlayer = players.get(0);
        mainPlayer.setClassGUID(classguid);
        mainPlayer.setClassName(className);
        mainPlayer.enterSharedMode();
        // The main player holds both the classroom and teaching URLs but starts on the teaching
        // camera.
        mainPlayer.setClassroomVideoUrl(mainVideoUrl);
        mainPlayer.setTeachingVideoUrl(subVideoUrl);
        mainPlayer.setCurrentUrl(subVideoUrl);
        mainPlayer.play();

        // Model 256 uses three fixed players: main, player1 on the classroom camera in paused
        // mode, and player2 on the screen recording in preview mode. With windowCount 6, players 3
        // to 5 bind to classes 0 to 2 of the shortened list.
        if (256 == currentModel) {
            InteractionPlayer player1 = players.get(1);
            player1.setClassGUID(classguid);
            player1.setClassName(className);
            player1.enterPausedMode();
            player1.setTeachingVideoUrl(subVideoUrl);
            player1.setClassroomVideoUrl(mainVideoUrl);
            player1.setCurrentUrl(mainVideoUrl);
            player1.play();

            InteractionPlayer player2 = players.get(2);
            player2.setClassGUID(classguid);
            player2.setClassName(className);
            player2.enterPreviewMode();
            player2.setSwitchCameraVisibility(View.GONE);
            player2.setCurrentUrl(screenRecordUrl);
            player2.play();

            for (int i = 3; i < windowCount; i++) {
                InteractionPlayer player = players.get(i);
                bindPlayer(player, i - 3);
            }
            // Main and player1 name each other as switch partners; models 2 and 1 link the same
            // pair.
            mainPlayer.setSwitchWindowPlayer(player1);
            player1.setSwitchWindowPlayer(mainPlayer);
        } else if (2 == currentModel) {
            mainPlayer.setSwitchCameraBackgroundResource(R.drawable.selector_switch_camera);
            InteractionPlayer player1 = players.get(1);
            player1.setClassGUID(classguid);
            player1.setClassName(className);
            player1.enterPreviewMode();
            player1.setSwitchCameraBackgroundResource(R.drawable.selector_switch_camera);
            player1.setCurrentUrl(screenRecordUrl);
            player1.play();
            for (int i = 2; i < windowCount; i++) {
                InteractionPlayer player = players.get(i);
                bindPlayer(player, i - 2);
            }
            mainPlayer.setSwitchWindowPlayer(player1);
            player1.setSwitchWindowPlayer(mainPlayer);
        } else if (1 == currentModel) {
            InteractionPlayer player1 = players.get(1);
            player1.setClassGUID(classguid);
            player1.setClassName(className);
            player1.enterPausedMode();
            player1.setClassroomVideoUrl(mainVideoUrl);
            player1.setTeachingVideoUrl(subVideoUrl);
            player1.setCurrentUrl(mainVideoUrl);
            player1.play();
            for (int i = 2; i < windowCount; i++) {
                InteractionPlayer player = players.get(i);
                bindPlayer(player, i - 2);
            }
            mainPlayer.setSwitchWindowPlayer(player1);
            player1.setSwitchWindowPlayer(mainPlayer);
        } else {
            // Model -2 binds every window after main to the other classes and simulates mute and
            // play clicks. Any other model sets up only the main player.
            if (-2 == currentModel) {
                for (int i = 1; i < windowCount; i++) {
                    InteractionPlayer player = players.get(i);
                    bindPlayer(player, i - 1);
                }
                onClick(muteButton);
                onClick(playButton);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DeviceConfig.isTouchMode) {
            // Applied before the layout and initialize, and only on remote-control devices.
            setSerialFromZero(true);
        }
        // Any count other than 4, 6, 8 or 10 sets no layout before initialize.
        if (windowCount == 4) {
            setContentView(R.layout.activity_interaction_unveven_screen_1__3);
        } else if (windowCount == 6) {
            setContentView(R.layout.activity_interaction_unveven_screen_1__5);
        } else if (windowCount == 8) {
            setContentView(R.layout.activity_interaction_unveven_screen_1__7);
        } else if (windowCount == 10) {
            setContentView(R.layout.activity_interaction_unveven_screen_1__9);
        }
        initialize();
    }

    @Override
    protected void onDestroy() {
        // Only slave classes stop video packet parsing on the main player, and they do so before
        // super.onDestroy; mainPlayer must already have been set by setupLayout.
        if (!isMasterClass) {
            mainPlayer.parseVideoPacket(false);
        }
        super.onDestroy();
    }

    @Keep
    @Override
    protected void onSlaveClassFullScreenRoomGUIDChanged(long classGUID) {
        // Master classes ignore room changes; slave classes hand them to hideHandler.
        if (isMasterClass) return;
        hideHandler.post(new UnEvenRoomChangedTask(this, classGUID));
    }

    /**
     * Size of the full-screen player before it was stretched. Both start at 0, so leaving full
     * screen before ever entering it would set a 0 by 0 size.
     */
    private int savedWidth, savedHeight;

    /**
     * Unlike the even grid, each other player is hidden directly rather than by row. The chosen
     * player's params object is edited in place and set again to request a new layout. For
     * example, 640 by 360 becomes MATCH_PARENT both ways, and exit writes 640 and 360 back.
     */
    @Override
    protected void setFullScreen(boolean isFullScreen, InteractionPlayer player) {
        super.setFullScreen(isFullScreen, player);
        for (int i = 0; i < windowCount; i++) {
            InteractionPlayer p = players.get(i);
            if (p == player) continue;
            p.setSurfaceAvailable(!isFullScreen);
            p.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
        ViewGroup.LayoutParams lp = player.getLayoutParams();
        if (isFullScreen) {
            savedWidth = lp.width;
            savedHeight = lp.height;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = savedWidth;
            lp.height = savedHeight;
        }
        player.setLayoutParams(lp);
    }

    /**
     * Master classes skip this. Re-attaching the interacting player clears its interaction state.
     * Otherwise, a player whose classroom camera GUID parses to interactingCameraId becomes the
     * interacting player and is unmuted; one without a classroom camera (empty GUID) never is. A
     * GUID that is not numeric makes Long.parseLong throw NumberFormatException.
     */
    @Override
    protected void onPlayerAttached(InteractionPlayer player) {
        if (isMasterClass) return;
        if (player == interactingPlayer) {
            interactingPlayer.enterLockedMode();
            interactingPlayer.setIsInteracting(false);
            // Clearing the field makes attaches alternate. If the same player's GUID still
            // matches, its next attach makes it interacting again, and the one after that clears
            // it.
            interactingPlayer = null;
        } else if (!StringUtils.isEmpty(player.getClassroomCameraGUID()) && Long.parseLong(player.getClassroomCameraGUID()) == interactingCameraId) {
            interactingPlayer = player;
            interactingPlayer.setIsInteracting(true);
            interactingPlayer.setMute(false);
        }
    }

    /**
     * The unmute runs after super.switchFullScreenPlayer, so when a slave class leaves full screen
     * its interacting player ends up unmuted, whatever the base switch did.
     */
    @Override
    public void switchFullScreenPlayer(boolean isFullScreen, InteractionPlayer player) {
        super.switchFullScreenPlayer(isFullScreen, player);
        if (isMasterClass) return;
        if (!isFullScreen) {
            if (interactingPlayer != null) {
                interactingPlayer.setMute(false);
            }
        }
    }
}
