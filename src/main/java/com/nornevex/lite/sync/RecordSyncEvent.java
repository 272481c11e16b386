/*
 * Carries one DownloadRecord to EventBus subscribers. The field is final, so the reference is
 * fixed once the event is constructed.
 */
package com.nornevex.lite.sync;

import com.nornevex.lite.model.DownloadRecord;

/**
 * Posted on the EventBus by SyncService when the fetched config names a newer version; record is
 * that update.
 */
public class RecordSyncEvent {

    public final DownloadRecord record;

    public RecordSyncEvent(DownloadRecord record) {
        this.record = record;
    }
}
