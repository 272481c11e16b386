/*
 * Stores title and URL pairs in one SQLite table and serves them through a lazily created
 * singleton bound to the application context. addHistory writes with replace-on-conflict on the
 * unique url column. queryHistory reads rows newest first by descending _id, and clearHistory
 * removes one URL or all of them.
 */
package com.nornevex.lite.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's input history, newest first, one row per URL. Both browser screens share the one
 * instance; close() only closes the connection, and the next call opens it again.
 */
public class HistoryDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "history";

    private static HistoryDatabase instance;

    public static class HistoryItem {
        public final String title;
        public final String url;

        HistoryItem(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    private HistoryDatabase(Context context) {
        super(context, "history.db", null, 1);
    }

    public static synchronized HistoryDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the singleton does not
            // hold an activity in memory.
            instance = new HistoryDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is UNIQUE, which is what lets the replace in addHistory remove the old row for the
        // same URL.
        db.execSQL("CREATE TABLE " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adding a URL again replaces its row with a new one, which moves it to the top.
     */
    public void addHistory(String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        // REPLACE deletes the old row and inserts a new one with a higher _id, so that URL sorts
        // first in queryHistory; adding A, then B, then A again lists A before B.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The entries whose URL starts with prefix, or all of them when prefix is null.
     */
    public List<HistoryItem> queryHistory(String prefix) {
        List<HistoryItem> items = new ArrayList<HistoryItem>();
        // LIKE with prefix + "%" matches URLs that start with the prefix. SQLite's LIKE ignores
        // ASCII case, and a % or _ inside the prefix acts as a wildcard.
        String selection = prefix == null ? null : "url LIKE ?";
        String[] args = prefix == null ? null : new String[] {prefix + "%"};
        Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"title", "url"},
                selection, args, null, null, "_id DESC");
        // The cursor is closed in finally, even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                items.add(new HistoryItem(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * Deletes the entry of url, or every entry when url is null.
     */
    public void clearHistory(String url) {
        // A null url empties the whole table; otherwise only the row whose URL matches exactly is
        // deleted.
        if (url == null) {
            getWritableDatabase().delete(TABLE, null, null);
        } else {
            getWritableDatabase().delete(TABLE, "url = ?", new String[] {url});
        }
    }
}
