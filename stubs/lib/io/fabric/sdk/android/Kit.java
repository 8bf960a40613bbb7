package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit type (Fabric is not served by Maven Central).
 */
public abstract class Kit {
}
