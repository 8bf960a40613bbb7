/*
 * Keeps one SharedPreferences handle, made on the first getInstance call, and reads or writes one
 * value per key. get and put choose the boolean or string accessor by the runtime type of the
 * default or the value passed in.
 */
package com.torrevan.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrevan.library.common.AppContextHolder;

/**
 * The app's settings, kept in one SharedPreferences file. A value is read as the type of its
 * default: text or a boolean.
 */
public class PreferenceUtils {
    private static PreferenceUtils instance;
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtils getInstance(Context context) {
        if (instance == null) {
            // Holding the application context rather than the caller's keeps the singleton from
            // holding on to a screen.
            instance = new PreferenceUtils(context.getApplicationContext());
        }
        return instance;
    }

    public static PreferenceUtils getInstance() {
        return getInstance(AppContextHolder.getContext());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(preferences.getBoolean(key, (Boolean) defaultValue));
        }
        // Every default that is not a Boolean is read as a String, so a null default gives null
        // for a missing key.
        return (T) preferences.getString(key, (String) defaultValue);
    }

    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            // apply saves to disk in the background, but a get right after already sees the new
            // value.
            preferences.edit().putBoolean(key, (Boolean) value).apply();
        } else {
            preferences.edit().putString(key, (String) value).apply();
        }
    }
}
