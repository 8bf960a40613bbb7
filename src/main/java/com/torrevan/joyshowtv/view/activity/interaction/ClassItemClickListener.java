package com.torrevan.joyshowtv.view.activity.interaction;

import android.view.View;
import android.widget.AdapterView;

import com.torrevan.joyshowtv.view.widget.interaction.InteractionPlayer;

/**
 * A class picked in the change-classroom dialog: the window shows that class (row n is class n)
 * and plays it, the screen is told the window has a new class, and the dialog closes.
 */
class ClassItemClickListener implements AdapterView.OnItemClickListener {
    private final InteractionVideoBasicActivity activity;
    private final InteractionPlayer player;

    ClassItemClickListener(InteractionVideoBasicActivity activity, InteractionPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.bindPlayer(player, position);
        player.play();
        activity.onPlayerAttached(player);
        activity.classDialog.dismiss();
    }
}
