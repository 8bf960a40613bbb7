/*
 * Checks that TaskScheduler.start runs its task once at once on the main looper and then once per
 * INTERVAL_MILLIS, and that stop ends the repeats.
 */
package com.torrevan.library.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {
    @Test
    public void aStartedCheckRepeatsUntilStopped() {
        AtomicInteger runs = new AtomicInteger();
        TaskScheduler.start(runs::incrementAndGet);

        // idle runs only what is due now, so there is exactly one run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * TaskScheduler.INTERVAL_MILLIS));
        // Two more intervals add two runs: 1 + 2 = 3.
        assertEquals(3, runs.get());

        TaskScheduler.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * TaskScheduler.INTERVAL_MILLIS));
        // Three intervals after stop add none, so the count stays 3.
        assertEquals(3, runs.get());
    }
}
