/*
 * Holds one channel of the home answer: setters fill the channel fields and addVideo appends its
 * videos in order. Getters expose the fields under screen names: getName for channelTitle,
 * getBirthplace for homeplace and getType for channelType. The video list starts empty and
 * getVideoList returns it directly, so getVideoListSize and getVideo(index) always read the same
 * list the parser filled.
 */
package com.nornevex.lite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One channel of the home answer with its videos. getType is the channel type the home list
 * switches on (1 top video, 2 and 3 channel).
 */
public class ChannelItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int channelId;
	private String channelTitle;
	private String subTitle;
	private String imageUrl;
	private int channelType;
	private int videoCount;
	private int dataType;
	private int rankId;
	private String title;
	private String birthday;
	private String homeplace;
	/**
	 * Starts empty, so a channel with no videos gives size 0 rather than null.
	 */
	private List<VideoItem> videoList = new ArrayList<VideoItem>();

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setChannelTitle(String channelTitle) {
		this.channelTitle = channelTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setRankId(int rankId) {
		this.rankId = rankId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setHomeplace(String homeplace) {
		this.homeplace = homeplace;
	}

	public void addVideo(VideoItem item) {
		videoList.add(item);
	}

	public int getDataType() {
		return dataType;
	}

	public int getType() {
		return channelType;
	}

	public String getName() {
		return channelTitle;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getBirthplace() {
		return homeplace;
	}

	/**
	 * This is the count the parser set. It is kept apart from getVideoListSize, which counts the
	 * videos actually added.
	 */
	public int getVideoCount() {
		return videoCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getVideoListSize() {
		return videoList.size();
	}

	/**
	 * Throws IndexOutOfBoundsException, as List.get does, for an index outside 0 to
	 * getVideoListSize() - 1.
	 */
	public VideoItem getVideo(int index) {
		return videoList.get(index);
	}

	public List<VideoItem> getVideoList() {
		return videoList;
	}
}
