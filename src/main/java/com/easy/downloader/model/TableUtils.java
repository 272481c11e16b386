/*
 * Builds and runs a CREATE TABLE IF NOT EXISTS statement from a map of column definitions.
 */
package com.easy.downloader.model;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class TableUtils {

    /**
     * Creates the table if it does not exist yet, one column per entry: name to type and
     * constraints.
     */
    public static void createTable(SQLiteDatabase db, String table, Map<String, String> columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        String separator = "";
        // Columns follow the map's iteration order. For example, {_id: INTEGER PRIMARY KEY, uri:
        // TEXT} for table t gives t (_id INTEGER PRIMARY KEY, uri TEXT).
        for (Map.Entry<String, String> column : columns.entrySet()) {
            sql.append(separator).append(column.getKey()).append(' ').append(column.getValue());
            separator = ", ";
        }
        db.execSQL(sql.append(')').toString());
    }
}
