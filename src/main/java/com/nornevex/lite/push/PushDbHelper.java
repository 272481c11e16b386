/*
 * Opens the push message database and leaves all schema work to the owning PushMessageProvider.
 */
package com.nornevex.lite.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class PushDbHelper extends SQLiteOpenHelper {

    final PushMessageProvider provider;

    public PushDbHelper(PushMessageProvider provider, Context context) {
        super(context, "push.db", null, 193);
        this.provider = provider;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        provider.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, so stored messages and their read
        // status are lost.
        provider.dropTable(db);
        provider.createTable(db);
    }

}
