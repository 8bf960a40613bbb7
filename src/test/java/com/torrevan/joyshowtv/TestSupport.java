package com.torrevan.joyshowtv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Helpers for tests whose answers arrive from other threads, e.g. HTTP replies that OkHttp's
 * threads post to the main looper, which Robolectric keeps paused.
 */
public class TestSupport {
    /**
     * Runs what is due on the main looper until the condition holds; fails after the timeout.
     */
    public static void idleMainLooperUntil(BooleanSupplier condition, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
