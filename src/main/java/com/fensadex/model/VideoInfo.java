/*
 * Mutable record of one page being extracted: its URL, request headers, state, the streams found,
 * the title and the icon. Parsers fill in the title, icon and streams during parse. Every state
 * change goes through setState, which clears the error and the retry count, or through
 * setStateWithError, which keeps the cause. reset returns the record to QUEUE but leaves url,
 * userAgent, referer, streams, fileName and done as they are.
 */
package com.fensadex.model;

import com.fensadex.task.ExtractionTask;

import java.util.ArrayList;
import java.util.List;

public class VideoInfo {
    private String url;
    private String userAgent;
    private String referer;
    private DownloadState state;
    private ExtractionTask task;
    /**
     * Starts empty and grows through addStream; getStreams returns this live list, which
     * Parser.extract sorts in place.
     */
    private List<MediaStream> streams = new ArrayList<>();
    private String title;
    private String icon;
    private Throwable error;
    private int retryCount;
    private String fileName;
    private boolean done;

    /**
     * Calls reset so that a new record starts in QUEUE instead of a null state.
     */
    public VideoInfo(String url) {
        setUrl(url);
        reset();
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    /**
     * Streams found earlier stay in the list, because only the task, title, icon, error and retry
     * count are cleared.
     */
    public void reset() {
        setState(DownloadState.QUEUE);
        task = null;
        title = null;
        icon = null;
        error = null;
        retryCount = 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * A plain state change drops any recorded error, so calling setState after ERROR loses the
     * cause.
     */
    public void setState(DownloadState state) {
        this.state = state;
        error = null;
        retryCount = 0;
    }

    public DownloadState getState() {
        return state;
    }

    /**
     * The only setter in this class that records a cause; Parser.extract uses it to mark ERROR.
     */
    public void setStateWithError(DownloadState state, Throwable t) {
        this.state = state;
        this.error = t;
        retryCount = 0;
    }

    public String getIcon() {
        return icon;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public List<MediaStream> getStreams() {
        return streams;
    }

    /**
     * Replaces the list object itself, so a caller still holding the earlier list from getStreams
     * keeps the old one.
     */
    public void setStreams(List<MediaStream> streams) {
        this.streams = streams;
    }

    public void addStream(MediaStream stream) {
        streams.add(stream);
    }

    public String getReferer() {
        return referer;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isDone() {
        return this.done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
