/*
 * Holds the ordering and filters for a downloads query. Its package-private fields are read within
 * this package, not through getters. A new query sorts by _id ascending, keeps every status and
 * includes watched rows.
 */
package com.easy.downloader.downloads;

/**
 * Which rows DownloadManager2.query returns and in what order.
 */
public class DownloadQuery {

    public static final int ORDER_ASCENDING = 1;
    public static final int ORDER_DESCENDING = 2;

    /**
     * The direction is meant to be ORDER_ASCENDING or ORDER_DESCENDING; nothing here checks it.
     */
    String orderColumn = "_id";
    int orderDirection = ORDER_ASCENDING;
    int statusMask;
    boolean unwatchedOnly;

    public void setOrderBy(String column, int direction) {
        orderColumn = column;
        orderDirection = direction;
    }

    /**
     * Keeps only rows whose status (android.app.DownloadManager.STATUS_*) is in the mask; 0 keeps
     * all.
     */
    public void setFilterByStatus(int statusMask) {
        this.statusMask = statusMask;
    }

    /**
     * Keeps only the downloads not yet marked as watched.
     */
    public void setUnwatchedOnly(boolean unwatchedOnly) {
        this.unwatchedOnly = unwatchedOnly;
    }
}
