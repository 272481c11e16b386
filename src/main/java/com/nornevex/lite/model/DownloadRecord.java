package com.nornevex.lite.model;

/**
 * Plain field holder; note starts as an empty string rather than null.
 */
public class DownloadRecord {
    public String path;
    public long lastModified;
    public long fileSize;
    public int count;
    public String[] details;
    public String title;
    public String mimeType;
    public String note = "";
    public boolean favorite = false;
}
