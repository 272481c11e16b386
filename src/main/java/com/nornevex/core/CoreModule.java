/*
 * init readies the settings store first and then the stats reporter; the reporter is reached
 * through its instance accessor, and the returned object is discarded.
 */
package com.nornevex.core;

import android.content.Context;

import com.nornevex.lite.prefs.AppPreferences;
import com.nornevex.stats.NorneVexBootstrap;

/**
 * Sets up the app's own stores at start: the settings and the stats reporter.
 */
public class CoreModule {

    public static void init(Context context) {
        AppPreferences.init(context);
        NorneVexBootstrap.getInstance(context);
    }
}
