package com.easy.downloader.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.easy.downloader.settings.Settings2;
import com.easy.downloader.util.FileUtils;

public class DownloadsInitializer {

    /**
     * Run once at app start: settings, download folders and store, then the downloads left
     * unfinished by an earlier run go on, and again on each change of the connection.
     */
    public static void init(Context context) {
        Settings2.init(context.getApplicationContext());
        FileUtils.createCategoryDirs();
        DownloadManager2.init(context);
        context.startService(new Intent(context, DownloadService.class));
        // Downloads held for Wi-Fi or for a network go on when the connection changes.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.startService(new Intent(context, DownloadService.class));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
