package com.nornevex.lite.model;

/**
 * Plain field holder; no checks are made on path, title or length.
 */
public class MediaItem {

    public String path;
    public String title;
    public int length;
}
