package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics class the app calls under its obfuscated name: debug mode,
 * uncaught-exception capture, kill-process notice and profile sign-in. Nothing is reported.
 */
public class b {
    public static void a(boolean debugMode) {
    }

    public static void b(boolean catchUncaughtExceptions) {
    }

    public static void c(Context context) {
    }

    public static void a(String userId) {
    }
}
