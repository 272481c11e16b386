package com.easy.downloader.downloads.api;

/**
 * Notified synchronously by addDownloadWithCallback after enqueue and the Wi-Fi check.
 */
public interface DownloadCallback {
    /**
     * Called when a new download is added
     * @param downloadId The ID of the added download
     */
    void onDownloadAdded(long downloadId);
}
