/*
 * Holds one video of a list answer, filled through setters while parsing and read through getters,
 * some of which give one field two names. getImageUrl and getThumbnailUrl both return previewUrl,
 * getViews and getViewCount both return views, and getHqType and getHqFlag both return isOwn.
 */
package com.nornevex.lite.model;

import java.io.Serializable;

/**
 * One video of a list answer (see ResponseParser.parseVideo). viewState is kept on the device:
 * 0 until the video has been opened.
 */
public class VideoItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int videoId;
	private int cateId;
	private String title;
	private String watchUrl;
	private String previewUrl;
	/**
	 * views and duration stay as the strings the answer gives; nothing here parses them into
	 * numbers.
	 */
	private String views;
	private String source;
	private String duration;
	private long timestamp;
	private String resolution;
	private int isOwn;
	/**
	 * Java's default of 0 applies, so no parsing step is needed to give a new item its starting
	 * state.
	 */
	private int viewState;

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWatchUrl(String watchUrl) {
		this.watchUrl = watchUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/** Publish time in epoch seconds. */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setIsOwn(int isOwn) {
		this.isOwn = isOwn;
	}

	public void setViewState(int viewState) {
		this.viewState = viewState;
	}

	public int getId() {
		return videoId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return watchUrl;
	}

	public String getImageUrl() {
		return previewUrl;
	}

	public String getThumbnailUrl() {
		return previewUrl;
	}

	public String getViews() {
		return views;
	}

	public String getViewCount() {
		return views;
	}

	public String getSource() {
		return source;
	}

	public String getDuration() {
		return duration;
	}

	/**
	 * A caller building a java.util.Date from this must multiply by 1000, since the value is in
	 * seconds. For example, 1500 seconds becomes 1500000 milliseconds.
	 */
	public long getPublishTime() {
		return timestamp;
	}

	public String getDefinition() {
		return resolution;
	}

	public int getHqType() {
		return isOwn;
	}

	public int getHqFlag() {
		return isOwn;
	}

	public int getViewState() {
		return viewState;
	}
}
