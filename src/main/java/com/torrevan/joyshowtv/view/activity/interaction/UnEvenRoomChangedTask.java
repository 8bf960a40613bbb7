package com.torrevan.joyshowtv.view.activity.interaction;

import com.torrevan.joyshowtv.view.widget.interaction.InteractionPlayer;

/**
 * The master class put another classroom in full screen (0: none). The window that was
 * interacting is attached again, which clears it; then the window showing the new classroom's
 * camera, if any, is attached and becomes the interacting one.
 */
class UnEvenRoomChangedTask implements Runnable {
    private final InteractionUnEvenScreenActivity activity;
    private final long roomGuid;

    UnEvenRoomChangedTask(InteractionUnEvenScreenActivity activity, long roomGuid) {
        this.activity = activity;
        this.roomGuid = roomGuid;
    }

    @Override
    public void run() {
        activity.interactingCameraId = roomGuid;
        if (activity.interactingPlayer != null) {
            activity.onPlayerAttached(activity.interactingPlayer);
        }
        for (InteractionPlayer player : activity.players) {
            if (String.valueOf(roomGuid).equals(player.getClassroomCameraGUID())) {
                activity.onPlayerAttached(player);
                break;
            }
        }
    }
}
