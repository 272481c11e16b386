/*
 * Lifecycle states of a VideoInfo; extraction moves it from QUEUE through EXTRACTING to
 * EXTRACTING_DONE, or to ERROR.
 */
package com.fensadex.model;

public enum DownloadState {

    QUEUE,
    EXTRACTING,
    EXTRACTING_DONE,    
    DOWNLOADING,
    RETRYING,
    DONE,
    ERROR,
    STOP
}
