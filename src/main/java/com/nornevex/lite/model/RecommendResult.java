/*
 * Holds the parsed recommended-keyword answer. addKeyword appends rows in order, getItems returns
 * that same list, getKeywordCount gives its size, and getStatus turns the server code into a flag.
 */
package com.nornevex.lite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The recommended-keyword answer.
 */
public class RecommendResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String message;
	private String hint;
	private List<RecommendKeyword> items = new ArrayList<RecommendKeyword>();

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void addKeyword(RecommendKeyword keyword) {
		items.add(keyword);
	}

	public int getKeywordCount() {
		return items.size();
	}

	public List<RecommendKeyword> getItems() {
		return items;
	}

	/** 1 when the server answered with code 0 (success), else 0. */
	public int getStatus() {
		// Example: code 0 gives 1, and any other code, such as 1 or -1, gives 0. code is 0 before
		// setCode runs, so an answer whose code was never set also reads as 1.
		return code == 0 ? 1 : 0;
	}
}
