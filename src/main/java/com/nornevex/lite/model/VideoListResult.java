/*
 * Holds one parsed page of a video list: addVideo appends items in order, getItems returns that
 * same list and getItemCount gives its size. getTotal, getPageIndex and getTotalPages all return
 * the single pageCount field, so they always agree.
 */
package com.nornevex.lite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a video list answer. The list screens page by the page count, which they read as
 * getTotal, getPageIndex or getTotalPages.
 */
public class VideoListResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String message;
	private int pageCount;
	/**
	 * Kept apart from getItemCount, which counts only the videos actually added to this page.
	 */
	private int resultCount;
	private List<VideoItem> items = new ArrayList<VideoItem>();

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	public void addVideo(VideoItem item) {
		items.add(item);
	}

	public int getItemCount() {
		return items.size();
	}

	public List<VideoItem> getItems() {
		return items;
	}

	public int getTotal() {
		return pageCount;
	}

	public int getPageIndex() {
		return pageCount;
	}

	public int getTotalPages() {
		return pageCount;
	}
}
