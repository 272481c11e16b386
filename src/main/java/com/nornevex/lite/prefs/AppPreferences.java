/*
 * Wraps one private SharedPreferences file behind a process-wide instance; init must create that
 * instance before getInstance returns anything but null. Each getter reads its key with a fixed
 * default, and each setter writes one key through apply, which updates memory at once and writes
 * to disk in the background. Besides plain flags, the file holds the time of the last config
 * fetch, an update download id per version code, the push interval in seconds, the last loaded URL
 * and two sort choices.
 */
package com.nornevex.lite.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. The sort choices are stored as
 * SortOption JSON strings; getSortJson and getDownloadedSort read the same key, as do
 * getDownloadSort and getDownloadingSort.
 */
public class AppPreferences {

    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_DARK_THEME = "dark_theme";
    private static final String KEY_CONFIG_UPDATED = "config_updated_time";
    private static final String KEY_DOWNLOADED_SORT = "downloaded_sort";
    private static final String KEY_DOWNLOADING_SORT = "downloading_sort";
    private static final String KEY_SHOW_HIDDEN = "show_hidden";
    private static final String KEY_UPDATE_DOWNLOAD_ID = "update_download_id_";
    private static final String KEY_IGNORED_VERSION = "ignored_version";
    private static final String KEY_PUSH_INTERVAL = "push_interval";
    private static final String KEY_HOME_URL = "home_url";

    // The config is fetched again once a day.
    private static final long CONFIG_UPDATE_INTERVAL = 24 * 60 * 60 * 1000L;
    // Push messages are polled every hour until the server sends another interval.
    private static final long DEFAULT_PUSH_INTERVAL = 60 * 60;

    /**
     * Null until init runs. A second init replaces it with a new wrapper over the same file.
     */
    private static AppPreferences instance;

    private final SharedPreferences prefs;

    /**
     * Package-private: outside this package, an instance comes only from init.
     */
    AppPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Takes the application's context; BrowserApp's start gives it through CoreModule.init, before
     * any screen asks for the settings.
     */
    public static synchronized void init(Context context) {
        // The application context is stored rather than the caller's own context, so the
        // preferences do not hold on to an Activity or Service.
        instance = new AppPreferences(context.getApplicationContext());
    }

    public static synchronized AppPreferences getInstance() {
        return instance;
    }

    public boolean isDarkThemeEnabled() {
        return prefs.getBoolean(KEY_DARK_THEME, false);
    }

    public boolean isConfigUpdateDue(Context context) {
        long last = prefs.getLong(KEY_CONFIG_UPDATED, 0L);
        // Example: last is 0 when no fetch was ever recorded, so the difference is the whole
        // current epoch time and an update is due at once. After setConfigUpdated, it is due again
        // only once 86400000 ms have passed.
        return System.currentTimeMillis() - last >= CONFIG_UPDATE_INTERVAL;
    }

    public void setConfigUpdated(Context context) {
        // Records wall-clock time, so moving the device clock forward or back shifts when
        // isConfigUpdateDue next returns true.
        prefs.edit().putLong(KEY_CONFIG_UPDATED, System.currentTimeMillis()).apply();
    }

    public String getDownloadedSort() {
        // Null until a sort has been saved. The stored JSON is returned as is, and callers parse
        // it themselves.
        return prefs.getString(KEY_DOWNLOADED_SORT, null);
    }

    public void setDownloadedSort(String sortJson) {
        prefs.edit().putString(KEY_DOWNLOADED_SORT, sortJson).apply();
    }

    public String getSortJson() {
        return getDownloadedSort();
    }

    public void saveSortJson(String sortJson) {
        setDownloadedSort(sortJson);
    }

    public String getDownloadingSort() {
        return prefs.getString(KEY_DOWNLOADING_SORT, null);
    }

    public void setDownloadingSort(String sortJson) {
        prefs.edit().putString(KEY_DOWNLOADING_SORT, sortJson).apply();
    }

    public String getDownloadSort() {
        return getDownloadingSort();
    }

    public void setDownloadSort(String sortJson) {
        setDownloadingSort(sortJson);
    }

    public boolean isShowHidden() {
        return prefs.getBoolean(KEY_SHOW_HIDDEN, false);
    }

    /**
     * The id of the download queued for the update to versionCode, or -1 when none was queued.
     */
    public long getUpdateDownloadId(int versionCode) {
        // The key is the prefix with the version code appended, so each version keeps its own id;
        // for version 42 the key ends in "_42".
        return prefs.getLong(KEY_UPDATE_DOWNLOAD_ID + versionCode, -1L);
    }

    public void setUpdateDownloadId(int versionCode, long downloadId) {
        prefs.edit().putLong(KEY_UPDATE_DOWNLOAD_ID + versionCode, downloadId).apply();
    }

    public boolean isVersionIgnored(int versionCode) {
        // Only one ignored version is stored. When nothing is stored, the default -1 is compared,
        // so the result is false for every version code except -1.
        return prefs.getInt(KEY_IGNORED_VERSION, -1) == versionCode;
    }

    /**
     * The push polling interval in seconds.
     */
    public long getPushInterval() {
        // DEFAULT_PUSH_INTERVAL is 3600 seconds and is returned until setPushInterval stores a
        // value.
        return prefs.getLong(KEY_PUSH_INTERVAL, DEFAULT_PUSH_INTERVAL);
    }

    public void setPushInterval(long seconds) {
        prefs.edit().putLong(KEY_PUSH_INTERVAL, seconds).apply();
    }

    /**
     * The browser starts on the last URL it loaded; null before the first load (no start page).
     */
    public String getHomeUrl() {
        return prefs.getString(KEY_HOME_URL, null);
    }

    public void recordUrl(String url) {
        // Every call overwrites the one stored URL, so getHomeUrl returns the most recently
        // recorded one.
        prefs.edit().putString(KEY_HOME_URL, url).apply();
    }
}
