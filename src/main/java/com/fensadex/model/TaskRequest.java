package com.fensadex.model;

/**
 * The type of DownloadTask's request field; no member of it is used.
 */
public class TaskRequest {
}
