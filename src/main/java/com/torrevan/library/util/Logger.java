package com.torrevan.library.util;

import android.util.Log;

/**
 * Log output under a tag: log is the verbose level, debug, info and error the others.
 */
public class Logger {
    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
