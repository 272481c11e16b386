package com.fensadex.model;

/**
 * The type of DownloadTask's options field; no member of it is used.
 */
public class TaskOptions {
}
