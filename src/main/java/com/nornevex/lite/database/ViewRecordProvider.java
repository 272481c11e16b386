/*
 * Exposes one SQLite table of viewed videos through a ContentProvider. Every operation goes
 * straight to the table and never examines the Uri, so any path under the authority reaches the
 * same rows. The helper is built in onCreate and opens the database file when it is first used.
 * Callers supply their own selection, arguments and sort order.
 */
package com.nornevex.lite.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The videos the user has opened: one row per video (VIDEO_ID) with the time it was opened
 * (LAST_MODI, epoch milliseconds). The lists shade viewed videos; SyncService trims the oldest.
 */
public class ViewRecordProvider extends ContentProvider {

    public static final String AUTHORITY = "com.nornevex.lite.viewrecord";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/records");

    private static final String TABLE = "view_record";

    private SQLiteOpenHelper helper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "view_record.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // VIDEO_ID has no UNIQUE constraint, so one row per video holds only as long as the
            // writers keep it that way.
            db.execSQL("CREATE TABLE " + TABLE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, VIDEO_ID INTEGER, LAST_MODI INTEGER)");
        }

        /**
         * Left empty; the schema is at version 1 and no upgrade step is handled.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // No notification URI is set on the cursor, and insert, update and delete notify no one,
        // so open cursors do not refresh by themselves.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri gets the directory type, even one with an appended row id.
        return "vnd.android.cursor.dir/vnd.nornevex.viewrecord";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        // insert gives -1 on failure, which becomes a null Uri; otherwise the new row id is
        // appended, for example records/42.
        return id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row; the number of removed rows is returned.
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }
}
