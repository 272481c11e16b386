package com.nornevex.lite.sync;

import com.nornevex.lite.model.UpdateInfo;

/**
 * Posted on the EventBus by SyncService when the fetched config names a newer version; record is
 * that update.
 */
public class RecordSyncEvent {

    public final UpdateInfo record;

    public RecordSyncEvent(UpdateInfo record) {
        this.record = record;
    }
}
