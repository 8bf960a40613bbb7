package com.torrevan.library.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens in the order they were created. currentActivity is the one in front: screens
 * set it as they come forward, and it falls back to the newest open one when that closes.
 */
public class ActivityStack {
    public static Activity currentActivity;
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
        currentActivity = activity;
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) {
            currentActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    public static Activity currentActivity() {
        return currentActivity;
    }

    /**
     * The newest open screen of that class, or null.
     */
    public static Activity find(Class<? extends Activity> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == cls) {
                return activities.get(i);
            }
        }
        return null;
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        currentActivity = null;
    }
}
