/*
 * Names the downloads table's change URI and the status codes stored in its rows. A failed
 * download may also hold the server's HTTP code as its status.
 */
package com.easy.downloader.downloads;

import android.net.Uri;

/**
 * The downloads table: its URI for change notifications and its raw status codes.
 */
public class DownloadsContract {

    public static final String AUTHORITY = "com.nornevex.lite.download";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloads");

    /**
     * The 190s are states of a download still in the queue, 200 is success and the 490s are
     * failures.
     */
    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED_BY_APP = 193;
    public static final int STATUS_WAITING_FOR_NETWORK = 195;
    public static final int STATUS_QUEUED_FOR_WIFI = 196;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_CANCELED = 490;
    public static final int STATUS_FILE_ERROR = 492;
    public static final int STATUS_HTTP_DATA_ERROR = 495;

    /**
     * A download failed with one of these HTTP codes has an expired address, so extracting its
     * page again and restarting helps.
     */
    public static boolean isStatusRetryable(int status) {
        return status == 400 || status == 401 || status == 403;
    }
}
