/*
 * Content provider over a single SQLite table, pushmsg, holding one row per received push message.
 * Every operation ignores the request URI's path and works on that table. Failures are caught and
 * reported as Uri.EMPTY, null or -1 instead of being thrown. Successful writes notify observers of
 * the given URI.
 */
package com.nornevex.lite.push;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public final class PushMessageProvider extends ContentProvider {

    private SQLiteOpenHelper dbHelper = null;

    private static String authority = "com.nornevex.lite.pushmsg";

    private static Uri contentUri;

    /**
     * Built lazily from the fixed authority and cached in a static field, so every caller gets the
     * same instance.
     */
    public static Uri getContentUri(Context context) {
        if (contentUri == null) {
            contentUri = Uri.parse("content://" + authority + "/msg");
        }
        return contentUri;
    }

    @Override
    public boolean onCreate() {
        // The database itself opens lazily, on the first getReadableDatabase or
        // getWritableDatabase call.
        dbHelper = new PushDbHelper(this, getContext());
        return true;
    }

    void createTable(SQLiteDatabase db) {
        // msgid is not unique, so preventing duplicates depends on callers checking isNewMessage
        // first.
        String sql = "CREATE TABLE pushmsg(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msgid INTEGER, "
                + "type INTEGER, " + "title TEXT, " + "body TEXT, "
                + "url TEXT, " + "timestamp INTEGER, " + "status INTEGER, "
                + "imgurl TEXT " + ");";
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            // The error is rethrown so that SQLiteOpenHelper sees the failed create or upgrade.
            throw e;
        }
    }

    final void dropTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS pushmsg");
        } catch (SQLException e) {
            throw e;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long result = db.insert("pushmsg", null, values);
            // insert returns -1 on failure. On success the result is the content URI plus the row
            // id, for example .../msg/5.
            if (result != -1) {
                getContext().getContentResolver().notifyChange(uri, null);
                return Uri.parse(getContentUri(getContext()).toString() + '/'
                        + result);
            }
        } catch (Exception e) {
        }
        return Uri.EMPTY;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("pushmsg");

            c = qb.query(db, projection, selection, selectionArgs, null, null,
                    sortOrder);

            // Registers the cursor for change notifications on the requested URI.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (Exception e) {
            // Any failure, including failing to open the database, returns null rather than a
            // cursor.
            c = null;
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int affected = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            affected = db.update("pushmsg", values, selection, selectionArgs);
            // Observers are notified even when no row matched.
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            // -1 distinguishes a failure from zero rows affected.
            affected = -1;
        }
        return affected;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int affected = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            affected = db.delete("pushmsg", selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            affected = -1;
        }
        return affected;
    }

}
