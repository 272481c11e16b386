/*
 * Handles the downloader's analytics broadcast: it logs each finished download as success, cancel
 * or failure. For a failure whose status the downloader marks retryable, while the network is
 * connected, it asks once per download id for a fresh URL, and a DownloadMessageHandler finishes
 * that retry when the answer arrives. The retry counts sit in a static map, so they outlast each
 * receiver instance for the life of the process.
 */
package com.nornevex.lite.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.lite.util.DeviceUtils;
import com.nornevex.lite.util.DownloadHelper;
import com.easy.downloader.downloads.DownloadsContract;

import java.util.HashMap;
import java.util.Map;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    // Download ids mapped to how often they were retried
    private static Map retriedIds = new HashMap();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if ("com.easy.downloader.ACTION_SEND_ANALYTICS".equals(action)) {
                // A missing extra reads as -1; an id of -1 still goes through canRetry and
                // retryDownload on a retryable failure.
                long id = intent.getLongExtra("id", -1);
                int statusCode = intent.getIntExtra("status", -1);
                String msg = intent
                        .getStringExtra("msg");
                String url = intent.getStringExtra("url");
                if (statusCode == DownloadsContract.STATUS_SUCCESS) {
                    AnalyticsHelper.sendEvent(context, "download",
                            "success", "");
                } else if (statusCode == DownloadsContract.STATUS_CANCELED) {
                    AnalyticsHelper.sendEvent(context, "download",
                            "cancel", "");
                } else {
                    AnalyticsHelper.sendEvent(context, "download",
                            "failed", "");
                    // Failures are logged twice: a generic event, then one keyed by status code
                    // whose label joins message and URL with '|', so either may appear as "null".
                    AnalyticsHelper
                            .sendEvent(context, "download_failed",
                                    String.valueOf(statusCode),
                                    msg + "|" + url);

                    if (DeviceUtils.isNetworkConnected(context)
                            && DownloadsContract.isStatusRetryable(statusCode)) {
                        if (canRetry(id)) {
                            retryDownload(context, id);
                        }
                    }
                }
            }

        }
    }
    
    public static boolean isRetryableStatus(int errorCode) {
        return errorCode == 400 || errorCode == 401 || errorCode == 403;
    }

    /**
     * Returns false only once retryDownload has recorded the id: it stores 1, and 1 < 1 fails, so
     * each id gets exactly one retry.
     */
    public static boolean canRetry(long downloadID) {
        if (retriedIds == null) {
            return true;
        }

        if (retriedIds.containsKey(downloadID)) {
            int retriedNum = ((Integer) retriedIds.get(downloadID)).intValue();
            if (retriedNum < 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public void retryDownload(final Context context, long id) {
        // The id is boxed to Long here as in canRetry, so both lookups use the same key type.
        retriedIds.put(id, 1);
        DownloadHelper.refreshDownloadUrl(context, id, new DownloadMessageHandler(this, context));

    }
}
