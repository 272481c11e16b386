/*
 * Collects one download's address, destination and display values, then turns them into the row
 * values that DownloadManager2 stores. The constructor rejects addresses other than http or https.
 * prepare creates the destination folder and fixes the absolute path, and toContentValues runs it
 * when the caller has not. Headers are kept as one JSON object and stored as its string, which
 * DownloadService parses back into request headers.
 */
package com.easy.downloader.downloads;

import android.content.ContentValues;
import android.net.Uri;

import com.easy.downloader.util.FileUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * One download to enqueue in DownloadManager2: its address, file and row values.
 */
public class DownloadRequest {

    private final Uri uri;
    /**
     * Maps header names to values; adding the same name again replaces the earlier value.
     */
    private final JSONObject headers = new JSONObject();
    private String title;
    private String mimeType;
    private String description;
    private String note;
    private String notificationPackage;
    private String notificationClass;
    private String fileName;
    private String subDir;
    private String hint;
    private int category;
    private int mediaType;

    /**
     * @throws IllegalArgumentException for an address that is not http or https
     */
    public DownloadRequest(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        // Since && binds tighter than ||, this reads as (neither http nor https) or no host. A
        // null uri has a null scheme, so the first part is true and uri.getHost() is never
        // reached.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme) || uri.getHost() == null) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
        }
        this.uri = uri;
    }

    /**
     * Kept for the caller; every download shows its notification while running and when done.
     */
    public void setNotificationVisibility(int visibility) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * The package of the screen that the download's notification opens.
     */
    public void setNotificationPackage(String notificationPackage) {
        this.notificationPackage = notificationPackage;
    }

    /**
     * The class of the screen that the download's notification opens.
     */
    public void setNotificationClass(String notificationClass) {
        this.notificationClass = notificationClass;
    }

    /**
     * The image shown for the download (a thumbnail URL, or pkg://package for an app).
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Free text kept with the download (the app stores the page it came from).
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * The file is written as fileName in the folder subDir of the download directory.
     */
    public void setDestination(String fileName, String subDir) {
        this.fileName = fileName;
        this.subDir = subDir;
    }

    /**
     * Creates the destination folder and settles the path the file is meant to have.
     */
    public void prepare() {
        // The hint is absolute, so DownloadService can use it without knowing the download
        // directory. It is only the intended name: DownloadService picks a numbered variant when a
        // file already sits there.
        hint = new File(FileUtils.createDownloadSubDir(subDir), fileName).getAbsolutePath();
    }

    public void addRequestHeader(String header, String value) {
        try {
            headers.put(header, value);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Kept for the caller; the Wi-Fi-only setting decides which network a download may use.
     */
    public void setAllowedNetworkTypes(int types) {
    }

    ContentValues toContentValues() {
        // A request enqueued without a prepare call still gets its folder and path; one already
        // prepared keeps its hint.
        if (hint == null) {
            prepare();
        }
        ContentValues values = new ContentValues();
        values.put("uri", uri.toString());
        values.put("title", title);
        values.put("mimetype", mimeType);
        // The description is stored in the image column and the note in extra.
        values.put("image", description);
        values.put("extra", note);
        values.put("notification_package", notificationPackage);
        values.put("notification_class", notificationClass);
        values.put("file_category", category);
        values.put("media_type", mediaType);
        values.put("hint", hint);
        values.put("headers", headers.toString());
        return values;
    }
}
