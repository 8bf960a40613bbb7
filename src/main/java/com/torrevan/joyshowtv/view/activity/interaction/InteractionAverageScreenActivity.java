/*
 * Shows several class video feeds in an even grid: two by two for four windows, three by three for
 * nine. setupLayout starts communication with the first class, drops it from the list and binds
 * every player to the remaining classes. With only one class left, the first player is forced into
 * a locked full screen. setFullScreen hides the other rows of playerContainer and the siblings in
 * the chosen player's row, and releases their surfaces while one player fills the screen.
 */
package com.torrevan.joyshowtv.view.activity.interaction;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.view.widget.interaction.InteractionPlayer;
import com.torrevan.library.common.DeviceConfig;

public class InteractionAverageScreenActivity extends InteractionVideoBasicActivity {

    @Override
    protected void setFullScreen(boolean fullScreen, InteractionPlayer player) {
        super.setFullScreen(fullScreen, player);
        for (int i = 0; i < windowCount; i++) {
            InteractionPlayer p = players.get(i);
            if (p == player) continue;
            p.setSurfaceAvailable(!fullScreen);
        }
        // Assumes each player sits in a row ViewGroup that is a direct child of playerContainer,
        // and that every child of that row is an InteractionPlayer; otherwise the cast below
        // fails.
        ViewGroup row = (ViewGroup) player.getParent();
        for (int i = 0; i < playerContainer.getChildCount(); i++) {
            View c = playerContainer.getChildAt(i);
            if (c != row) {
                c.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
            } else {
                for (int j = 0; j < row.getChildCount(); j++) {
                    InteractionPlayer p = (InteractionPlayer) row.getChildAt(j);
                    if (p != player) {
                        p.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    protected void setupLayout() {
        startCommunicate(classesBeans.get(0));
        // After this removal, index i passed to bindPlayer refers to the class that was at i + 1.
        classesBeans.remove(0);
        for (int i = 0; i < windowCount; i++) {
            bindPlayer(players.get(i), i);
        }
        if (classesBeans.size() == 1) {
            InteractionPlayer player = players.get(0);
            switchFullScreenPlayer(true, player);
            toggleControlBar();
            player.setClassSerialNumVisibility(View.GONE);
            player.setIgnoreChangeFullScreenEvent(true);
            player.setIsAllowShowGlobalControllerViewWhenFullScreen(true);
            player.setIgnoreHideOrShowPlayerControllerEvent(true);
            setBackLocked(true);
            if (!DeviceConfig.isTouchMode) {
                setNumberKeysEnabled(false);
                setOkKeysEnabled(false);
            }
        }
        if (!DeviceConfig.isTouchMode) {
            onClick(muteButton);
            onClick(playButton);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // windowCount is read after super.onCreate; any count other than 4 or 9 sets no layout
        // before initialize.
        if (windowCount == 4) {
            setContentView(R.layout.activity_interaction_average_screen_2x2);
        } else if (windowCount == 9) {
            setContentView(R.layout.activity_interaction_average_screen_3x3);
        }
        initialize();
    }
}
