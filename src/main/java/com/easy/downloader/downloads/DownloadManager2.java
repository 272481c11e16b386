/*
 * Owns the downloads SQLite database and every state change of its rows; the transfers run in
 * DownloadService, which this class starts and stops. Each write calls notifyChange, and the
 * cursors from query and getDownload are registered on CONTENT_URI, so observers of those cursors
 * hear of every change. Actions that may leave a row pending call startService so the service
 * picks the row up; pause and delete first stop the running transfer. getInstance returns null
 * until init has run.
 */
package com.easy.downloader.downloads;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;

import com.easy.downloader.category.FileCategory;
import com.easy.downloader.model.TableUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloads table and the actions on its rows. DownloadService does the transfers.
 * Rows keep the raw status codes of DownloadsContract; query() also gives them as
 * android.app.DownloadManager.STATUS_* in "status", with the raw code in "status_real".
 */
public class DownloadManager2 {

    static final String TABLE = "downloads";

    /**
     * Raw codes counted as unfinished, used by pause, pauseAll, allowMobile and queryUnfinished;
     * 193 is not in the list, so rows with that code are not paused again by pauseAll and not
     * listed by queryUnfinished.
     */
    private static final String UNFINISHED = "(190, 192, 195, 196)";

    /**
     * Maps raw codes onto the android.app.DownloadManager constants: 190 → 1 (pending), 192 → 2
     * (running), 193 to 196 → 4 (paused), 200 → 8 (successful), and anything else → 16 (failed).
     */
    private static final String PUBLIC_STATUS = "CASE WHEN status = 190 THEN 1 WHEN status = 192 THEN 2"
            + " WHEN status BETWEEN 193 AND 196 THEN 4 WHEN status = 200 THEN 8 ELSE 16 END";

    /**
     * The columns that query returns ahead of the two status columns; headers,
     * notification_package, notification_class and allow_mobile are never returned by query.
     */
    private static final String[] QUERY_COLUMNS = {"_id", "uri", "title", "mimetype", "total_size", "bytes_so_far",
            "download_size", "download_time", "image", "file_category", "media_type", "new",
            "last_modified_timestamp", "local_filename", "hint", "extra"};

    /**
     * init replaces this when it is called with a different application context.
     */
    private static DownloadManager2 instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private DownloadManager2(Context context) {
        this.context = context;
        this.helper = new SQLiteOpenHelper(context, "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // LinkedHashMap keeps insertion order, so TableUtils receives the columns in this
                // order, with _id first.
                Map<String, String> columns = new LinkedHashMap<String, String>();
                columns.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
                columns.put("uri", "TEXT");
                columns.put("title", "TEXT");
                columns.put("mimetype", "TEXT");
                columns.put("status", "INTEGER");
                columns.put("total_size", "INTEGER DEFAULT -1");
                columns.put("bytes_so_far", "INTEGER DEFAULT 0");
                columns.put("download_size", "INTEGER DEFAULT 0");
                columns.put("download_time", "INTEGER DEFAULT 1");
                columns.put("image", "TEXT");
                columns.put("file_category", "INTEGER");
                columns.put("media_type", "INTEGER");
                // 0 marks an unwatched download: the unwatchedOnly filter of query selects new =
                // 0, and markWatched sets 1.
                columns.put("new", "INTEGER DEFAULT 0");
                columns.put("last_modified_timestamp", "INTEGER");
                columns.put("local_filename", "TEXT");
                columns.put("hint", "TEXT");
                columns.put("extra", "TEXT");
                columns.put("headers", "TEXT");
                columns.put("notification_package", "TEXT");
                columns.put("notification_class", "TEXT");
                // 0 by default; allowMobile sets 1, and queryUnfinished returns the value with
                // each row.
                columns.put("allow_mobile", "INTEGER DEFAULT 0");
                TableUtils.createTable(db, TABLE, columns);
                // The file category table lives in the same database and is created and filled in
                // this same onCreate, so it exists whenever the downloads table does.
                FileCategory.createTable(db);
                FileCategory.insertDefaults(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Called by DownloadsInitializer at the application's start; opens the store, and from then on
     * runs the queue on each change of the connection.
     */
    static synchronized void init(Context context) {
        // A repeat call with the same application context does nothing, so only one receiver is
        // registered per manager.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DownloadManager2(context.getApplicationContext());
            // Opening the writable database here runs onCreate at start-up instead of on the first
            // user action.
            instance.helper.getWritableDatabase();
            // Downloads held for Wi-Fi or for a network go on when the connection changes.
            final DownloadManager2 manager = instance;
            manager.context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The broadcast itself is not inspected: any connectivity change starts the
                    // service.
                    manager.startService();
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static DownloadManager2 getInstance() {
        return instance;
    }

    /**
     * Adds the row as pending and starts the service; the return value is the new row id, or -1
     * when the insert fails, as SQLiteDatabase.insert reports.
     */
    public long enqueue(DownloadRequest request) {
        ContentValues values = request.toContentValues();
        // Put after toContentValues, so any status in the request's values is overwritten.
        values.put("status", DownloadsContract.STATUS_PENDING);
        values.put("last_modified_timestamp", System.currentTimeMillis());
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        notifyChange();
        startService();
        return id;
    }

    public Cursor query(DownloadQuery query) {
        // Assembled by hand because status has to appear twice: raw as status_real, and mapped
        // through PUBLIC_STATUS under the name status.
        StringBuilder sql = new StringBuilder("SELECT ");
        for (String column : QUERY_COLUMNS) {
            sql.append(column).append(", ");
        }
        sql.append("status AS status_real, ").append(PUBLIC_STATUS).append(" AS status FROM ").append(TABLE);
        List<String> args = new ArrayList<String>();
        String where = " WHERE ";
        if (query.statusMask != 0) {
            // Bound arguments are text, so the mask is cast to INTEGER and ANDed with the mapped
            // status; a mask of 8 | 16 = 24 selects successful and failed rows.
            sql.append(where).append("(").append(PUBLIC_STATUS).append(") & CAST(? AS INTEGER) != 0");
            args.add(String.valueOf(query.statusMask));
            where = " AND ";
        }
        if (query.unwatchedOnly) {
            // Joined with the same WHERE or AND word, so it combines with the status filter.
            sql.append(where).append("new = 0");
        }
        // ORDER BY cannot take a bound argument, so orderColumn is written as SQL text; it must
        // name a column of the result, such as status or _id.
        sql.append(" ORDER BY ").append(query.orderColumn)
                .append(query.orderDirection == DownloadQuery.ORDER_DESCENDING ? " DESC" : " ASC");
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql.toString(), args.toArray(new String[0]));
        // Registered on the URI that notifyChange uses, so every write in this class reaches
        // observers of this cursor.
        cursor.setNotificationUri(context.getContentResolver(), DownloadsContract.CONTENT_URI);
        return cursor;
    }

    /**
     * The row with its raw status code.
     */
    public Cursor getDownload(long id) {
        // Selects by the bound id; the cursor is empty when no such row exists, and delete relies
        // on that.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        cursor.setNotificationUri(context.getContentResolver(), DownloadsContract.CONTENT_URI);
        return cursor;
    }

    /**
     * Marks the download as watched.
     */
    public void markWatched(long id) {
        ContentValues values = new ContentValues();
        values.put("new", 1);
        // No condition, so the flag is set whatever the row's status.
        update(id, values, null);
    }

    /**
     * Restarts a paused or failed download; the bytes already written are kept.
     */
    public void resume(long id) {
        ContentValues values = status(DownloadsContract.STATUS_PENDING);
        // Running (192) and finished (200) rows are skipped; when the condition excludes the row
        // nothing changes, yet the service is still started.
        update(id, values, "status NOT IN (192, 200)");
        startService();
    }

    /**
     * Pauses a pending or running download.
     */
    public void pause(long id) {
        // Only rows in UNFINISHED change, but stopTransfer runs whatever the update did.
        update(id, status(DownloadsContract.STATUS_PAUSED_BY_APP), "status IN " + UNFINISHED);
        DownloadService.stopTransfer(id);
    }

    /**
     * Restarts the download, as resume does.
     */
    public void restart(long id) {
        resume(id);
    }

    /**
     * Deletes the download's row, and its file when deleteFile is true.
     */
    public void delete(boolean deleteFile, long id) {
        DownloadService.stopTransfer(id);
        String[] args = {String.valueOf(id)};
        // The path is read before the delete because it cannot be looked up once the row is gone;
        // a missing row gives null, and then no file is removed.
        Cursor cursor = getDownload(id);
        String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("local_filename")) : null;
        cursor.close();
        helper.getWritableDatabase().delete(TABLE, "_id = ?", args);
        if (deleteFile && path != null) {
            // File.delete returns false for a file that is already gone, and that result is passed
            // over.
            new File(path).delete();
        }
        // The notification is cleared even when no row existed.
        DownloadService.cancelNotification(context, id);
        notifyChange();
    }

    /**
     * Starts every download the user paused.
     */
    public void resumeAll() {
        ContentValues values = status(DownloadsContract.STATUS_PENDING);
        // Only rows with raw code 193 change; rows with the other paused codes, 194 to 196, stay
        // as they are.
        helper.getWritableDatabase().update(TABLE, values, "status = 193", null);
        notifyChange();
        startService();
    }

    /**
     * Pauses every unfinished download.
     */
    public void pauseAll() {
        ContentValues values = status(DownloadsContract.STATUS_PAUSED_BY_APP);
        // One statement that does not go through update, so last_modified_timestamp keeps its old
        // value, as it also does in resumeAll and onNetworkTypeChanged.
        helper.getWritableDatabase().update(TABLE, values, "status IN " + UNFINISHED, null);
        // Every transfer is stopped, not only those of the rows just changed.
        DownloadService.stopAllTransfers();
        notifyChange();
    }

    /**
     * Sets four columns with no status check; path fills both local_filename, which delete reads,
     * and hint.
     */
    public void updateDownloadInfo(long id, String json, String description, String path) {
        ContentValues values = new ContentValues();
        values.put("extra", json);
        values.put("title", description);
        values.put("local_filename", path);
        values.put("hint", path);
        update(id, values, null);
    }

    public void updateUrl(long id, String url) {
        ContentValues values = new ContentValues();
        values.put("uri", url);
        // Only the URI changes; this method neither stops nor starts a transfer.
        update(id, values, null);
    }

    /**
     * The Wi-Fi-only setting changed: downloads held for Wi-Fi go back to the queue, where
     * DownloadService applies the new rule.
     */
    public void onNetworkTypeChanged() {
        // Every row with raw code 196 goes back to pending, but the service is not started here;
        // the next startService call or connectivity broadcast picks those rows up.
        helper.getWritableDatabase().update(TABLE, status(DownloadsContract.STATUS_PENDING), "status = 196", null);
        notifyChange();
    }

    /**
     * Lets the download use mobile data although Wi-Fi only is set, and queues it.
     */
    public void allowMobile(long id) {
        ContentValues values = status(DownloadsContract.STATUS_PENDING);
        // The flag is put together with the status, so both change in one update and only while
        // the row is unfinished.
        values.put("allow_mobile", 1);
        update(id, values, "status IN " + UNFINISHED);
        startService();
    }

    /**
     * Unfinished rows, oldest first: _id, status, allow_mobile.
     */
    Cursor queryUnfinished() {
        // Ascending _id means oldest first, because AUTOINCREMENT ids only grow.
        return helper.getReadableDatabase().rawQuery("SELECT _id, status, allow_mobile FROM " + TABLE
                + " WHERE status IN " + UNFINISHED + " ORDER BY _id", null);
    }

    /**
     * Updates the row, only if it also matches the extra condition when one is given; says whether it
     * did.
     */
    boolean update(long id, ContentValues values, String condition) {
        // The timestamp is added to the caller's values, so a ContentValues passed in comes back
        // changed.
        values.put("last_modified_timestamp", System.currentTimeMillis());
        // The condition is ANDed after the id match; for pause this gives WHERE _id = ? AND status
        // IN (190, 192, 195, 196).
        int rows = helper.getWritableDatabase().update(TABLE, values,
                "_id = ?" + (condition == null ? "" : " AND " + condition), new String[]{String.valueOf(id)});
        // Observers are notified even when no row matched.
        notifyChange();
        // False when the id does not exist or the condition excluded the row.
        return rows > 0;
    }

    /**
     * Returns a fresh ContentValues on each call, so callers may add columns to it, as allowMobile
     * does.
     */
    static ContentValues status(int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        return values;
    }

    private void notifyChange() {
        // One URI covers the whole table, so any change wakes every observer registered on it.
        context.getContentResolver().notifyChange(DownloadsContract.CONTENT_URI, null);
    }

    private void startService() {
        // Repeated calls do no harm: startService on a running service only delivers one more
        // start command.
        context.startService(new Intent(context, DownloadService.class));
    }
}
