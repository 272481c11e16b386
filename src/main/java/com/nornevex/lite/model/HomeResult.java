/*
 * Holds one parsed page of the home answer: addChannel appends channels in order, getItemCount
 * counts them and getChannels returns that same list. Page count and result count are stored as
 * the parser sets them.
 */
package com.nornevex.lite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the home answer: its channels. getPageIndex gives the page count.
 */
public class HomeResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String message;
	private int pageCount;
	private int resultCount;
	private List<ChannelItem> channels = new ArrayList<ChannelItem>();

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

	public void addChannel(ChannelItem channel) {
		channels.add(channel);
	}

	/**
	 * Counts the channels actually added, which can differ from the resultCount the parser stored.
	 */
	public int getItemCount() {
		return channels.size();
	}

	/**
	 * Returns pageCount as set by setPageCount, or 0 if the parser never set it.
	 */
	public int getPageIndex() {
		return pageCount;
	}

	public List<ChannelItem> getChannels() {
		return channels;
	}
}
