/*
 * Wraps a private SharedPreferences file with typed getters and setters for download settings: the
 * directory, per-storage directories, task limit, prompt mode and network type. One process-wide
 * instance is created by init and returned by getInstance, so init with a Context must run before
 * any getInstance call. Getters supply defaults when a key was never written, and setNetWorkType
 * also pushes the change to the download side.
 */
package com.easy.downloader.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.easy.downloader.downloads.DownloadFlags;
import com.easy.downloader.downloads.DownloadService;
import com.easy.downloader.downloads.DownloadManager2;

import java.io.File;

public class Settings2 {

    private static Settings2 instance;

    private Context context;
    private SharedPreferences prefs;

    public static final String KEY_DOWNLOAD_DIRECTORY = "download_directory";

    public static final String KEY_MAX_RUNNING_TASK = "max_running_task";

    public static final String KEY_PROMPT_MODE = "prompt_modes";

    public static final String KEY_NET_WORK_TYPE = "net_work_type";

    private static final String KEY_DOWNLOAD_DIRECTORY_PRIMARY = "download_directory_for_primary_sd";

    private static final String KEY_DOWNLOAD_DIRECTORY_SECOND_SD = "download_directory_for_second_sd";
    
    /**
     * Keeps only the first Context passed in; later calls are ignored even when they pass a
     * different Context.
     */
    public static void init(Context context){
    	if(instance == null){
    		instance = new Settings2(context);
    	}
    }

    /**
     * When init has not run, this ends the process through System.exit(0) instead of returning.
     */
    public static Settings2 getInstance() {
    	if(instance == null)
    		System.exit(0);
        return instance;
    }

    public Settings2(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("download_settings", Context.MODE_PRIVATE);
    }



    public int getMaxRunningTask() {
        // Defaults to 1 running task when nothing has been stored.
        return prefs.getInt(KEY_MAX_RUNNING_TASK, 1);
    }

    public int getPromptMode() {
        return prefs.getInt(KEY_PROMPT_MODE, PROMPT_DIALOG_FOR_ALL);
    }

    public static final int PROMPT_DIALOG_FOR_ALL = 4;

    // Only network types 0 and 1 are accepted
    @SuppressLint("CommitPrefEdits")
	public void setNetWorkType(int type) {
        // The value is committed before the flag is set and the manager is notified, so code
        // reacting to the change already reads the new type from getNetWorkType; the service is
        // started last.
        if (type == 0 || type == 1) {
            prefs.edit().putInt(KEY_NET_WORK_TYPE, type).commit();
            DownloadFlags.networkTypeChanged = true;
            DownloadManager2.getInstance().onNetworkTypeChanged();
            context.startService(new Intent(context, DownloadService.class));
        }
    }

    public int getNetWorkType() {
        return prefs.getInt(KEY_NET_WORK_TYPE, 0);
    }

    @SuppressLint("CommitPrefEdits")
	public void setDownloadDirectory(String dirPath) {
        // commit writes synchronously, so the new path is stored before this method returns.
        prefs.edit().putString(KEY_DOWNLOAD_DIRECTORY, dirPath).commit();
    }

    public String getDownloadDirectory() {
        // The fallback is computed on every call, so until a directory is saved the result follows
        // the current external storage root.
        return prefs.getString(KEY_DOWNLOAD_DIRECTORY, getDefaultDirectory());
    }

    public String getDefaultDirectory() {
        // The path is "NorneVex" directly under the external storage root.
        String dirName = Environment.getExternalStorageDirectory() + File.separator + "NorneVex";

        return dirName;
    }

    /**
     * 查询二级存储路径
     */
    public String getSecondaryStorageDirectory() {
        String dirName = null;
        // Returns null when the SECONDARY_STORAGE environment variable is unset, and
        // getDownloadDirectoryForSecondSd passes that null through as its default.
        String secondSDCup = System.getenv("SECONDARY_STORAGE");
        if (secondSDCup != null) {
            dirName = secondSDCup + File.separator + "NorneVex";
        }

        return dirName;
    }

    @SuppressLint("CommitPrefEdits")
	public void setDownloadDirectoryForPrimarySd(String dirPath) {
        prefs.edit().putString(KEY_DOWNLOAD_DIRECTORY_PRIMARY, dirPath).commit();
    }

    public String getDownloadDirectoryForPrimarySd() {
        return prefs.getString(KEY_DOWNLOAD_DIRECTORY_PRIMARY, getDefaultDirectory());

    }

    @SuppressLint("CommitPrefEdits")
	public void setDownloadDirectoryForSecondSd(String dirPath) {
        prefs.edit().putString(KEY_DOWNLOAD_DIRECTORY_SECOND_SD, dirPath).commit();
    }

    public String getDownloadDirectoryForSecondSd() {
        return prefs.getString(KEY_DOWNLOAD_DIRECTORY_SECOND_SD, getSecondaryStorageDirectory());
    }

}
