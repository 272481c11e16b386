// Stand-in for Fabric's kit type (io.fabric.sdk.android.Kit): what Fabric.with() is handed.
package io.fabric.sdk.android;

/**
 * Empty here, while Fabric's Kit declares abstract methods that each kit implements.
 */
public abstract class Kit<Result> {
}
