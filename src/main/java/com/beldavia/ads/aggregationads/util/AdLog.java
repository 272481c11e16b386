/*
 * Static wrappers that write verbose and error messages to logcat under one fixed tag.
 */
package com.beldavia.ads.aggregationads.util;

import android.util.Log;

/**
 * 提供处理log的功能
 * 
 */
public class AdLog {
	private final static String TAG = "aggregation_ads";

	public static void logVerbose(String message) {
		Log.v(TAG, message);

	}

	public static void logError(String message) {

		Log.e(TAG, message);

	}

}
