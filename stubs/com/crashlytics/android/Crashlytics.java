// Stand-in for the Crashlytics kit of Fabric: crash reporting is not rebuilt; it is only a kit
// handed to io.fabric.sdk.android.Fabric.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
}
