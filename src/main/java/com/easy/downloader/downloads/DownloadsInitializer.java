/*
 * Brings the download code up at app start. Settings2 and DownloadManager2 are set up before the
 * service starts because its first schedule pass reads both.
 */
package com.easy.downloader.downloads;

import android.content.Context;
import android.content.Intent;

import com.easy.downloader.settings.Settings2;
import com.easy.downloader.util.FileUtils;

public class DownloadsInitializer {

    /**
     * Run once at app start: settings, download folders and store, then the downloads left
     * unfinished by an earlier run go on.
     */
    public static void init(Context context) {
        Settings2.init(context.getApplicationContext());
        FileUtils.createCategoryDirs();
        DownloadManager2.init(context);
        context.startService(new Intent(context, DownloadService.class));
    }
}
