package com.torrevan.library.util;

import android.app.Activity;
import android.content.Context;

/**
 * Screen size and text size in pixels; dp values go through DeviceConfig.dpToPx.
 */
public class DensityUtil {
    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
