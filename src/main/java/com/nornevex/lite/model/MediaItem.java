package com.nornevex.lite.model;

/**
 * Plain field holder; no checks are made on link, title or linkType.
 */
public class MediaItem {

    public String link;
    public String title;
    public int linkType;
}
