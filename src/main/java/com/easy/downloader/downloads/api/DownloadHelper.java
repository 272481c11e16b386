/*
 * Static helpers that enqueue, list and control downloads through the DownloadManager2 singleton;
 * the class keeps no state of its own. addDownloadWithCallback turns a URL and file name into a
 * DownloadRequest, enqueues it, runs the Wi-Fi check on the new id and reports the id to an
 * optional callback. The query methods build a DownloadQuery from a sort column, a direction and a
 * status filter: one family lists unfinished downloads and the other finished ones. The control
 * methods pass a download id to the manager; startDownload and addDownloadWithCallback also go
 * through shouldBlockForWifi, which may open WifiOnlyNotifyActivity.
 */
package com.easy.downloader.downloads.api;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.easy.downloader.ResourceIds;
import com.easy.downloader.category.FileCategory;
import com.easy.downloader.downloads.DownloadManager2;
import com.easy.downloader.downloads.DownloadQuery;
import com.easy.downloader.downloads.DownloadRequest;
import com.easy.downloader.downloads.WifiOnlyNotifyActivity;
import com.easy.downloader.settings.Settings2;
import com.easy.downloader.util.NetworkUtils;
import com.easy.downloader.util.UrlUtils;

import java.util.HashMap;
import java.util.Set;

public class DownloadHelper {
    
    /**
     * Passes an empty mime type and no callback.
     */
    public static void addDownload(Context context, String url, String name, String imageUrl, int category, int type, String notificationPackage, String notificationClass, String originPath, HashMap extraHeader) {
        addDownloadWithCallback(context, url, "", name, imageUrl, category, type, notificationPackage, notificationClass, originPath, extraHeader, null);
    }
    
    /**
     * notificationPackage and notificationClass name the screen that the download's notification
     * opens; imageUrl is the image shown for the download.
     */
    public static void addDownloadWithCallback(Context context, String url, String mimeType, String name, String imageUrl, int category, int type, String notificationPackage, String notificationClass, String originPath, HashMap extraHeader, DownloadCallback downloadCallback) {
        DownloadRequest request;
        // The URL is normalized before parsing, so the request is built from the cleaned form
        // rather than the caller's string.
        String cleanUrl = UrlUtils.normalize(url);
        Uri uri = Uri.parse(cleanUrl);
        // If the request constructor rejects the URI with IllegalArgumentException, a short toast
        // is shown and the method returns, so nothing is enqueued and the callback is never
        // called.
        try {
            request = new DownloadRequest(uri);
        } catch (IllegalArgumentException e) {
            Toast.makeText(context, ResourceIds.cannot_download, Toast.LENGTH_SHORT).show();
            return;
        }
        request.setNotificationVisibility(2);
        int dotIndex = name.lastIndexOf(".");
        // The title drops the extension; the destination and the toast keep the full name.
        String title = name;
        // lastIndexOf finds the final dot, so "clip.part.mp4" gives the title "clip.part", while
        // ".mp4" has its dot at index 0 and keeps the whole name as its title.
        if (dotIndex > 0) {
            title = name.substring(0, dotIndex);
        }
        request.setTitle(title);
        request.setMimeType(mimeType);
        request.setCategory(category);
        request.setMediaType(type);
        request.setNotificationPackage(notificationPackage);
        request.setNotificationClass(notificationClass);
        request.setDescription(imageUrl);
        request.setNote(originPath);
        // The destination pairs the full file name with the title FileCategory gives for the
        // category.
        request.setDestination(name, FileCategory.getCategoryTitle(category));
        request.prepare();
        // Headers are copied one at a time from the raw HashMap, and each key and value is cast to
        // String, so an entry of another type throws ClassCastException; a null or empty map adds
        // no headers.
        if (extraHeader != null && extraHeader.size() > 0) {
            for (String header : (Set<String>) extraHeader.keySet()) {
                String value = (String) extraHeader.get(header);
                request.addRequestHeader(header, value);
            }
        }
        request.setAllowedNetworkTypes(1);
        // The request is enqueued before the Wi-Fi check, so a blocked download still exists under
        // its id, and the check only opens the notice screen.
        long id = DownloadManager2.getInstance().enqueue(request);
        shouldBlockForWifi(context, id);
        // The callback gets the new id even when the Wi-Fi check blocked, and the pending toast
        // that follows shows the full name with its extension.
        if (downloadCallback != null) {
            downloadCallback.onDownloadAdded(id);
        }
        Toast.makeText(context, context.getString(ResourceIds.easy_download_pending, name), Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Lists only unfinished downloads, because the status filter ORs the pending, running, paused
     * and failed flags and so leaves out successful ones; the context argument is not passed on.
     */
    public static Cursor queryDownloads(Context context, String orderBy, boolean descending) {
        DownloadManager2 downloadManager = DownloadManager2.getInstance();
        DownloadQuery query = new DownloadQuery();
        query.setOrderBy(orderBy, descending ? DownloadQuery.ORDER_DESCENDING : DownloadQuery.ORDER_ASCENDING);
        query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
                | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_FAILED);
        return downloadManager.query(query);
    }
    
    public static Cursor queryById(Context context, boolean descending) {
        return queryDownloads(context, "_id", descending);
    }
    
    public static Cursor queryByStatus(Context context, boolean descending) {
        return queryDownloads(context, "status", descending);
    }
    
    /**
     * Newest first by _id, the finished downloads not yet watched.
     */
    public static Cursor queryRecentDownloads(Context context) {
        DownloadManager2 downloadManager = DownloadManager2.getInstance();
        DownloadQuery query = new DownloadQuery();
        query.setOrderBy("_id", DownloadQuery.ORDER_DESCENDING);
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        query.setUnwatchedOnly(true);
        return downloadManager.query(query);
    }
    
    /**
     * Counterpart of queryDownloads for finished downloads: it sorts the same way but keeps only
     * STATUS_SUCCESSFUL rows, and unlike queryRecentDownloads it includes watched downloads.
     */
    public static Cursor queryDownloadsOrdered(Context context, String orderBy, boolean descending) {
        DownloadManager2 downloadManager = DownloadManager2.getInstance();
        DownloadQuery query = new DownloadQuery();
        query.setOrderBy(orderBy, descending ? DownloadQuery.ORDER_DESCENDING : DownloadQuery.ORDER_ASCENDING);
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        return downloadManager.query(query);
    }
    
    public static Cursor queryByLastModified(Context context, boolean descending) {
        return queryDownloadsOrdered(context, "last_modified_timestamp", descending);
    }
    
    public static Cursor queryByNew(Context context, boolean descending) {
        return queryDownloadsOrdered(context, "new", descending);
    }
    
    public static Cursor queryByTotalSize(Context context, boolean descending) {
        return queryDownloadsOrdered(context, "total_size", descending);
    }
    
    public static Cursor queryByTitle(Context context, boolean descending) {
        return queryDownloadsOrdered(context, "title", descending);
    }
    
    public static Cursor getDownload(long downloadId) {
        return DownloadManager2.getInstance().getDownload(downloadId);
    }
    
    public static void markWatched(long downloadId) {
        DownloadManager2.getInstance().markWatched(downloadId);
    }
    
    public static void updateDownloadInfo(long id, String jsonData, String description, String downloadPath) {
        DownloadManager2.getInstance().updateDownloadInfo(id, jsonData, description, downloadPath);
    }
    
    public static void resumeDownload(long downloadId) {
        DownloadManager2.getInstance().resume(downloadId);
    }
    
    public static void pauseDownload(long downloadId) {
        DownloadManager2.getInstance().pause(downloadId);
    }
    
    public static void startDownload(Context context, long downloadId) {
        // restart runs only when the Wi-Fi check returns false. When it returns true, the notice
        // activity is opened instead.
        boolean blocked = shouldBlockForWifi(context, downloadId);
        if (!blocked) {
            DownloadManager2.getInstance().restart(downloadId);
        }
    }
    
    /**
     * Unlike startDownload, this restarts the download without the Wi-Fi check.
     */
    public static void restartDownload(long downloadId) {
        DownloadManager2.getInstance().restart(downloadId);
    }
    
    /**
     * The manager takes the flag first and the id second, the reverse of this method's parameter
     * order.
     */
    public static void deleteDownload(long downloadId, boolean deleteFile) {
        DownloadManager2.getInstance().delete(deleteFile, downloadId);
    }
    
    public static void resumeAll() {
        DownloadManager2.getInstance().resumeAll();
    }
    
    public static void pauseAll() {
        DownloadManager2.getInstance().pauseAll();
    }
    
    /**
     * Blocks only when NetworkUtils reports type 2 and the saved setting is 0; in every other case
     * it returns false and starts nothing. When it blocks, it opens WifiOnlyNotifyActivity with
     * the download id in the "id" extra and returns true, and it does not pause or cancel the
     * download itself.
     */
    public static boolean shouldBlockForWifi(Context context, long downloadId) {
        boolean blocked = false;
        int currentNetworkType = NetworkUtils.getNetworkType(context);
        if (currentNetworkType == 2 && Settings2.getInstance().getNetWorkType() == 0) {
            blocked = true;
            Intent intent = new Intent("android.intent.action.VIEW");
            // FLAG_ACTIVITY_NEW_TASK is required because the context passed in need not be an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", downloadId);
            intent.setClass(context, WifiOnlyNotifyActivity.class);
            context.startActivity(intent);
        }
        return blocked;
    }
}
