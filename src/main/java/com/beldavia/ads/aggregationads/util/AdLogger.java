/*
 * Static logger whose global tag and minimum level are set by setup and shared across the process.
 */
package com.beldavia.ads.aggregationads.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 简单的日志
 * 
 */
public class AdLogger {
	private static String tag;
	private static int level = -1;

	public static int debug(String tag, String msg) {
		return println(Log.DEBUG, tag, msg);
	}

	public static int error(String tag, String msg) {
		return println(Log.ERROR, tag, msg);
	}

	/**
	 * Empty messages and priorities below level are skipped and return 0. When a global tag is set
	 * and differs from the caller's tag, the message goes under the global tag with the caller's
	 * tag as a prefix; for example, tag "adwhirl" gives "[adwhirl]msg", and an empty caller tag
	 * drops the prefix.
	 */
	public static int println(int priority, String tag, String msg) {
		int rtn = 0;
		if (priority >= level && !TextUtils.isEmpty(msg)) {
			if (!TextUtils.isEmpty(AdLogger.tag) && !AdLogger.tag.equals(tag)) {
				if (TextUtils.isEmpty(tag) && !TextUtils.isEmpty(AdLogger.tag)) {
					rtn = Log.println(priority, AdLogger.tag, msg);
				} else {
					rtn = Log.println(priority, AdLogger.tag,
							String.format("[%s]%s", tag, msg));
				}
			} else {
				rtn = Log.println(priority, tag, msg);
			}
		}
		return rtn;
	}

	public static void setup(final String tag, final boolean isDebug) {
		AdLogger.tag = tag;

		// in debug mode everything is logged, otherwise nothing
		level = isDebug ? -1 : Integer.MAX_VALUE;
	}
}
