package com.torrevan.library.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    /**
     * The installed version name of the package, "" when it is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
