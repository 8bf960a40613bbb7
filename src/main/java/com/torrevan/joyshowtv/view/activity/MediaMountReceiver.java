package com.torrevan.joyshowtv.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Offers a storage medium as the log path while it is mounted, and the device's own storage again
 * once it is unmounted or removed.
 */
class MediaMountReceiver extends BroadcastReceiver {
    private final SettingActivity activity;

    MediaMountReceiver(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()) && intent.getData() != null) {
            activity.logPathEdit.setText(intent.getData().getPath());
        } else {
            activity.logPathEdit.setText(SettingActivity.externalStoragePath);
        }
    }
}
