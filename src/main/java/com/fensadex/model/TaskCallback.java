package com.fensadex.model;

/**
 * The type of DownloadTask's callback field; no member of it is used.
 */
public class TaskCallback {
}
