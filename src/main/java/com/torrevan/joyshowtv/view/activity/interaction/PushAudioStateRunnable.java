package com.torrevan.joyshowtv.view.activity.interaction;

import com.torrevan.library.util.Logger;
import com.torrevan.library.util.ToastUtils;

/**
 * Runs on the main thread what the native side reports from its own: a device's state of getting
 * the master class's sound changed, so the device connection text is shown, as the network status
 * button shows it.
 */
class PushAudioStateRunnable implements Runnable {
    private final InteractionVideoBasicActivity activity;
    private final long devGuid;
    private final int state;

    PushAudioStateRunnable(InteractionVideoBasicActivity activity, long devGuid, int state) {
        this.activity = activity;
        this.devGuid = devGuid;
        this.state = state;
    }

    @Override
    public void run() {
        Logger.debug(activity.TAG, "push audio to device " + devGuid + " state=" + state);
        ToastUtils.show(activity.getLanDeviceConnectedText());
    }
}
