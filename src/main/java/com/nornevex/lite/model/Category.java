/*
 * Plain holder for one category entry: setters fill it while the answer is parsed, and getters
 * expose it under the names the screens use, such as getId for cateId and getIconUrl for imageUrl.
 */
package com.nornevex.lite.model;

import java.io.Serializable;

/**
 * One category of the category-name answer; getVideoCount is its added count.
 */
public class Category implements Serializable {
	private static final long serialVersionUID = 1L;

	private int cateId;
	private String name;
	private String imageUrl;
	private int addedCount;

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setAddedCount(int addedCount) {
		this.addedCount = addedCount;
	}

	public int getId() {
		return cateId;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return imageUrl;
	}

	public int getVideoCount() {
		return addedCount;
	}
}
