package com.torrevan.joyshowtv.view.widget.interaction;

import android.view.View;

import com.torrevan.jsplayer.player.JSPlayer;

/**
 * The stream ended: the cover with its play button comes back in the player's place.
 */
class CompletedListener implements JSPlayer.OnCompletedListener {
    private final InteractionPlayer player;

    CompletedListener(InteractionPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompleted(JSPlayer jsPlayer) {
        player.playerLayout.setVisibility(View.GONE);
        player.coverLayout.setVisibility(View.VISIBLE);
    }
}
