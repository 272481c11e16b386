/*
 * Wraps a single call: syncRecords passes the Application given at construction to
 * NorneVexBootstrap.sync, so every sync uses the same application.
 */
package com.nornevex.lite.sync;

import android.app.Application;

import com.nornevex.stats.NorneVexBootstrap;

/**
 * SyncService's first step: the usage records kept by the stats reporter go to the collector.
 */
public class RecordSyncer {

    private final Application application;

    public RecordSyncer(Application application) {
        this.application = application;
    }

    public void syncRecords() {
        NorneVexBootstrap.sync(application);
    }
}
