// Stand-in for the Crashlytics NDK kit of Fabric: crash reporting is not rebuilt; it is only a
// kit handed to a.a.a.a.f.
package com.crashlytics.android.ndk;

public class CrashlyticsNdk {
}
