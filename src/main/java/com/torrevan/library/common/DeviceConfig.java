package com.torrevan.library.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Whether the app runs on a touch screen rather than a TV driven by the remote. In touch mode the
 * screens skip the focus handling and make their items focusable only where a remote needs it.
 */
public class DeviceConfig {
    public static boolean isTouchMode = isTouchScreen(Resources.getSystem().getConfiguration());

    private static boolean isTouchScreen(Configuration config) {
        return config.touchscreen != Configuration.TOUCHSCREEN_NOTOUCH
                && (config.uiMode & Configuration.UI_MODE_TYPE_MASK) != Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Re-reads the mode after a configuration change. A screen built for the other mode is
     * recreated, since its content wrapper and focus handler were chosen in onCreate.
     */
    public static void applyConfiguration(Activity activity, Resources resources) {
        boolean touch = isTouchScreen(resources.getConfiguration());
        if (touch != isTouchMode) {
            isTouchMode = touch;
            activity.recreate();
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
