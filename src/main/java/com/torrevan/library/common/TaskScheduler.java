package com.torrevan.library.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a screen's check on the main thread now and then every three seconds, such as asking the
 * server whether an order shown as a QR code has been paid, until the screen stops it.
 */
public class TaskScheduler {
    public static final long INTERVAL_MILLIS = 3000;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void start(final Runnable task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
                handler.postDelayed(this, INTERVAL_MILLIS);
            }
        });
    }

    public static void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
