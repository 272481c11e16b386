package com.nornevex.lite.model;

/**
 * Plain field holder; changeLog starts as an empty string rather than null.
 */
public class DownloadRecord {
    public String webUrl;
    public long packageSize;
    public long updateTime;
    public int versionCode;
    public String[] logLines;
    public String versionName;
    public String downloadUrl;
    public String changeLog = "";
    public boolean force = false;
}
