package com.torrevan.library.util;

import android.os.Build;

public class DeviceUtils {
    /**
     * Maker, model, board and system version of this device, e.g. for the app token.
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + Build.MODEL + Build.BOARD + Build.VERSION.RELEASE;
    }
}
