package com.torrevan.joyshowtv.view.widget.interaction;

import com.torrevan.jsplayer.player.JSPlayer;

/**
 * The stream plays: while its sound is pushed to the device, its PCM is intercepted from now on
 * (a window that was not playing when pushing was turned on only got the flag).
 */
class PreparedListener implements JSPlayer.OnPreparedListener {
    private final InteractionPlayer player;

    PreparedListener(InteractionPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(JSPlayer jsPlayer) {
        if (player.pushAudioToDevice) {
            player.interceptPcm(true);
        }
    }
}
