package com.torrevan.joyshowtv.view.widget.interaction;

import android.view.View;

import com.torrevan.joyshowtv.R;
import com.torrevan.jsplayer.player.JSPlayer;

/**
 * The stream failed: the player is hidden and the error text shown in its place.
 */
class ErrorListener implements JSPlayer.OnErrorListener {
    private final InteractionPlayer player;

    ErrorListener(InteractionPlayer player) {
        this.player = player;
    }

    @Override
    public void onError(JSPlayer jsPlayer, int what, int extra) {
        player.playerLayout.setVisibility(View.GONE);
        player.errorLayout.setVisibility(View.VISIBLE);
        player.errorText.setText(R.string.net_fail);
    }
}
