/*
 * IntentService that, for each start intent, syncs records, then checks whether a config refresh
 * is due, and finally starts a background thread running SyncRunnable. During a due refresh, a
 * RecordSyncEvent is posted on the default EventBus if the refreshed config announces a higher
 * version code. The steps run in order on the service's worker thread, but the last one hands work
 * to a separate thread that keeps running after onHandleIntent returns. The remaining
 * package-level methods cap the view-record table: trimOldRecords counts the rows, picks the
 * lowest ids and deletes them in one parameterized statement.
 */
package com.nornevex.lite.base;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.nornevex.lite.api.request.ConfigInitApi;
import com.nornevex.lite.database.ViewRecordProvider;
import com.nornevex.lite.model.DownloadRecord;
import com.nornevex.lite.prefs.AppPreferences;
import com.nornevex.lite.sync.RecordSyncEvent;
import com.nornevex.lite.sync.RecordSyncer;
import com.nornevex.lite.util.ConfigStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SyncService extends IntentService {

    public SyncService() {
        super("SyncService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        syncRecords();
        notifyUpdate();
        startSyncThread();
    }

    public void syncRecords() {
        new RecordSyncer(getApplication()).syncRecords();
    }

    private void notifyUpdate() {

        // The config is fetched, saved and marked as updated before the update info is parsed, so
        // a null record still counts as a completed refresh.
        if (AppPreferences.getInstance().isConfigUpdateDue(getApplicationContext())) {
            String configString = ConfigInitApi.fetchConfig(getApplicationContext());
            ConfigStore.saveConfig(getApplicationContext(), configString);
            AppPreferences.getInstance().setConfigUpdated(getApplicationContext());
            DownloadRecord record = ConfigStore.parseUpdateInfo(getApplication());

            // The event is posted only when record.versionCode exceeds 100001020.
            if (record != null &&
                    100001020 < record.versionCode) {
                de.greenrobot.event.EventBus.getDefault().post(new RecordSyncEvent(record));
            }
        }
    }

    private void startSyncThread() {
        new Thread(new SyncRunnable(this)).start();
    }

    final void trimOldRecords() {
        ContentResolver resolver = getContentResolver();
        if (resolver == null) {
            return;
        }

        // number of oldest records to delete so that at most 1999 remain
        int count = countRecords(resolver);
        // With 2500 rows, 2500 - 2000 + 1 = 501 rows are deleted, leaving 1999; at 1999 rows or
        // fewer the result is zero or negative and nothing is deleted.
        count = count - 2000 + 1;

        if (count > 0) {
            List<String>  oldIds = queryOldestIds(count, resolver);
            deleteRecords(oldIds.toArray(new String[0]), resolver);
        }
    }

    private int countRecords(ContentResolver resolver) {
        int result = 0;

        if (resolver == null) {
            return result;
        }

        Cursor cursor = null;

        try {
            final Uri uri = ViewRecordProvider.CONTENT_URI;
            cursor = resolver.query(uri, null, null, null, null);

            // A null cursor throws inside the try and, like any other failure or an empty result,
            // yields 0.
            if (cursor.moveToFirst()) {
                result = cursor.getCount();
            }
        } catch (Exception e) {
            // Ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    List queryOldestIds(int count, ContentResolver resolver) {
        final List<String> result = new ArrayList<String>();

        if (count <= 0 || resolver == null) {
            return result;
        }

        Cursor cursor = null;

        try {
            // LIMIT is appended to the sort order, so the cap works only if the provider passes
            // this string through to SQL; ascending _ID selects the lowest ids first.
            String order = BaseColumns._ID + " ASC LIMIT " + count;
            cursor = resolver.query(ViewRecordProvider.CONTENT_URI,
                    new String[]{ BaseColumns._ID }, null, null, order);

            if (cursor.moveToFirst()) {
                do {
                    // Ids are kept as strings because deleteRecords binds them as selection
                    // arguments.
                    result.add(String.valueOf(cursor.getLong(0)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    void deleteRecords(String[] ids, ContentResolver resolver) {
        if (ids == null || ids.length == 0 || resolver == null) {
            return;
        }

        String format = "_id in (%s)";
        // One placeholder per id; three ids give "_id in (?,?,?)", with the ids bound as
        // arguments.
        String join = TextUtils.join(",", Collections.nCopies(ids.length, "?"));
        String selection = String.format(format, join);

        try {
            // Failures are swallowed, so a failed delete leaves the rows in place.
            resolver.delete(ViewRecordProvider.CONTENT_URI, selection, ids);
        } catch (Exception e) {
            // Ignore
        }
    }
}
