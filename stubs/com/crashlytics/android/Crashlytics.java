// Stand-in for the Crashlytics kit of Fabric: crash reporting is not rebuilt; it is only a kit
// handed to a.a.a.a.f.
package com.crashlytics.android;

public class Crashlytics {
}
