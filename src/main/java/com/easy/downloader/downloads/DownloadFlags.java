/*
 * Holds one flag shared across threads; volatile makes a write from one thread visible to the
 * service's thread.
 */
package com.easy.downloader.downloads;

public class DownloadFlags {

    /**
     * Set when the Wi-Fi-only setting changes; DownloadService reads and clears it, then stops the
     * transfers that the new rule no longer allows.
     */
    public static volatile boolean networkTypeChanged;
}
