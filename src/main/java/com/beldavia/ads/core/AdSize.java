/*
 * Holds two mutable ints with no check on sign or range.
 */
package com.beldavia.ads.core;

/**
 * Width and height of an ad view, in pixels or as a LayoutParams constant.
 */
public class AdSize {
	public int width;
	public int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
