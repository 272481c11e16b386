/*
 * Holds one parsed recommended keyword. getKeyword, getUrl and getIconUrl return key, link and
 * icon, and getType returns linkType.
 */
package com.nornevex.lite.model;

import java.io.Serializable;

/**
 * One row of the search home: a keyword and what a tap does (getType: 1 or 3 search, 2 category
 * with getUrl the category id, 4 open getUrl).
 */
public class RecommendKeyword implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	private int linkType;
	private String link;
	private String icon;

	public void setKey(String key) {
		this.key = key;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getKeyword() {
		return key;
	}

	public int getType() {
		return linkType;
	}

	/**
	 * For type 2 the category id arrives as this string, so a caller needing a number must parse
	 * it.
	 */
	public String getUrl() {
		return link;
	}

	public String getIconUrl() {
		return icon;
	}
}
