/*
 * A serializable record of one ad that is passed in an intent; the bitmap is transient, so it is
 * lost when the ad is serialized.
 */
package com.beldavia.ads.core;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One ad of the ad server's answer. The image goes into an intent as an extra of its own.
 */
public class AdInfo implements Serializable {
	public String adOrderId;
	public String name;
	public String pkg;
	public String dev;
	public String imgUrl;
	public String openUrl;
	public String adSize;
	public int openType;
	public int adPositionId;
	public int adType;
	public transient Bitmap image;
}
