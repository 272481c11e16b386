/*
 * Mutable holder for one download: target URL and file name, request, options and callback
 * objects, a retry counter, bytes received so far and a numeric state.
 */
package com.nornevex.lite.model;

import com.fensadex.model.TaskRequest;
import com.fensadex.model.TaskCallback;
import com.fensadex.model.TaskOptions;

import java.net.URL;

public class DownloadTask {
    public URL url;
    public String fileName;
    public TaskOptions options;
    public TaskRequest request;
    public TaskCallback callback;
    public int retries = 0;
    public long downloadedBytes = 0;
    public int state = 1;
}
