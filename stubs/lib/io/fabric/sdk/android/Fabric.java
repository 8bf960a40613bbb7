package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (a crash-report service, not served by Maven Central): with() takes the
 * kits and starts nothing.
 */
public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
