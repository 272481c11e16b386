/*
 * Keeps one process-wide reporter that wraps an analytics sender and tracker built from the
 * application's package name and label. Every event method passes through trackEvent to the
 * tracker, and sync asks the same sender to dispatch what has been stored.
 */
package com.nornevex.stats;

import android.content.Context;

import java.util.Map;

import analytics.AnalyticsHitSender;
import analytics.Tracker;

/**
 * The app's stats reporter: events go to the project's analytics client, which stores them and
 * sends them to the collector when sync is called. trackEvent, logEvent, onEvent and report are
 * one act under the names its callers use.
 */
public class NorneVexBootstrap {

    /**
     * Built on the first getInstance call; later calls ignore their context.
     */
    private static NorneVexBootstrap instance;

    private final AnalyticsHitSender sender;
    private final Tracker tracker;

    private NorneVexBootstrap(Context context) {
        // The application context is kept instead of the caller's, because the static instance
        // lives as long as the process and would otherwise hold an activity alive.
        Context appContext = context.getApplicationContext();
        String appName = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        sender = new AnalyticsHitSender(appContext, appContext.getPackageName(), appName);
        tracker = new Tracker(sender);
    }

    public static synchronized NorneVexBootstrap getInstance(Context context) {
        if (instance == null) {
            instance = new NorneVexBootstrap(context);
        }
        return instance;
    }

    /**
     * Sends the stored events.
     */
    public static void sync(Context context) {
        getInstance(context).sender.dispatch();
    }

    public void trackEvent(String eventId, Map params) {
        tracker.track(eventId, params);
    }

    public void logEvent(String eventId, Map params) {
        trackEvent(eventId, params);
    }

    public void onEvent(String eventId, Map params) {
        trackEvent(eventId, params);
    }

    public void report(String eventId, Map params) {
        trackEvent(eventId, params);
    }
}
