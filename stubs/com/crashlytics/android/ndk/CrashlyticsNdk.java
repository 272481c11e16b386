// Stand-in for the Crashlytics NDK kit of Fabric: crash reporting is not rebuilt; it is only a
// kit handed to io.fabric.sdk.android.Fabric.
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit<Void> {
}
