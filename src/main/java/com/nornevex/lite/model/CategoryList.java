/*
 * Holds the parsed category answer: addCategory appends entries in the order they were parsed, and
 * getCategories returns that same list.
 */
package com.nornevex.lite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The category-name answer.
 */
public class CategoryList implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String message;
	/**
	 * Starts empty, so getCategories never returns null. Callers that change the returned list
	 * change this answer.
	 */
	private List<Category> categories = new ArrayList<Category>();

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void addCategory(Category category) {
		categories.add(category);
	}

	public List<Category> getCategories() {
		return categories;
	}
}
