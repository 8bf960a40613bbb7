package com.torrevan.joyshowtv.view.activity.interaction;

/**
 * The master class put a classroom in full screen (0: none): while it does, the main window
 * counts as interacting, so switching it to the classroom camera plays that with sound.
 */
class SlaveRoomChangedTask implements Runnable {
    private final InteractionPIPScreenActivity activity;
    private final long roomGuid;

    SlaveRoomChangedTask(InteractionPIPScreenActivity activity, long roomGuid) {
        this.activity = activity;
        this.roomGuid = roomGuid;
    }

    @Override
    public void run() {
        activity.mainPlayer.setIsInteracting(roomGuid != 0);
    }
}
