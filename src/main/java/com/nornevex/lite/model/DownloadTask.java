package com.nornevex.lite.model;

import com.fensadex.model.c;
import com.fensadex.model.d;
import com.fensadex.model.g;

import java.net.URL;

/**
 * Mutable task fields; retries and downloadedBytes start at zero, state at 1.
 */
public class DownloadTask {
    public URL url;
    public String fileName;
    public g options;
    public c request;
    public d callback;
    public int retries = 0;
    public long downloadedBytes = 0;
    public int state = 1;
}
