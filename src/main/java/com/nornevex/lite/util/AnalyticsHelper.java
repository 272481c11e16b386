/*
 * Sends screen views and events to the analytics Tracker held by BrowserApp and mirrors each sent
 * hit to the Android log under the tag GA_LOG. The send methods do nothing, not even log, when the
 * context is null or BrowserApp returns no tracker. Logging happens only after the hit has been
 * handed to the tracker. sendEvent is sendEventWithValue with a value of 1.
 */
package com.nornevex.lite.util;

import android.content.Context;
import android.util.Log;

import com.nornevex.lite.base.BrowserApp;

public class AnalyticsHelper
{
    //Helper to log events to analytics, as well as Android log
    // usage example
    // AnalyticsHelper.sendEvent(activity, "EVENT_CATEGORY", "EVENT_NAME", "EVENT_LABEL");

    public static void logEvent(String category, String name, String label)
    {
        // Produces one line such as CATEGARY:video ACTION:play LABEL:home; a null part appears as
        // the text null.
        StringBuilder logMe = new StringBuilder();
        logMe.append("CATEGARY:").append(category).append(" ACTION:").append(name).append(" LABEL:").append(label);

        Log.i("GA_LOG", logMe.toString());
    }

    public static void logScreenView(String screenName)
    {
        StringBuilder logMe = new StringBuilder();
        logMe.append("VIEW_NAME:").append(screenName);

        Log.i("GA_LOG", logMe.toString());
    }

    public static void sendScreen(Context context, String screenName) {
        if (context != null) {
            com.google.android.gms.analytics.Tracker tracker = BrowserApp.getAnalyticsTracker();
            if (tracker != null) {
                // The name has to be set on the tracker before sending, because the
                // ScreenViewBuilder hit is built without any name of its own.
                tracker.setScreenName(screenName);
                tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
                logScreenView(screenName);
            }
        }
    }

    public static void sendEvent(Context context, String category, String action, String label)
    {
        sendEventWithValue(context, category, action, label, 1);
    }

    public static void sendEventWithValue(Context context, String category, String action, String label, long value)
    {
        if (context != null) {
            com.google.android.gms.analytics.Tracker tracker = BrowserApp.getAnalyticsTracker();
            if (tracker != null) {
                tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                                .setCategory(category)
                                .setAction(action)
                                .setLabel(label)
                                .setValue(value)
                                .build()
                );
                logEvent(category, action, label);
            }
        }
    }
}
