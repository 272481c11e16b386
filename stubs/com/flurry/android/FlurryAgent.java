// Stand-in for the Flurry analytics agent: nothing is sent; it keeps the session state the
// app's calls set.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private static String apiKey;
    private static boolean captureUncaughtExceptions;
    private static int sessions;
    private static int pageViews;

    private FlurryAgent() {
    }

    public static void init(Context context, String key) {
        apiKey = key;
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
        captureUncaughtExceptions = capture;
    }

    public static void onStartSession(Context context) {
        sessions++;
    }

    public static void onPageView() {
        pageViews++;
    }

    public static void onEndSession(Context context) {
        if (sessions > 0) {
            sessions--;
        }
    }
}
