package com.torrevan.library.common;

import android.content.Context;

import com.torrevan.joyshowtv.engine.MyApplication;

/**
 * The application context, for helpers that are called without one.
 */
public class AppContextHolder {
    public static Context getContext() {
        return MyApplication.getInstance();
    }
}
