/*
 * Runnable that calls the SyncService's trimOldRecords on whatever thread runs it.
 */
package com.nornevex.lite.base;

class SyncRunnable implements Runnable {
    final SyncService host;

    SyncRunnable(final SyncService syncService) {
        host = syncService;
    }

    public void run() {
        host.trimOldRecords();
    }
}
