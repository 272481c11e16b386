/*
 * Reads two phone ids from TelephonyManager and always returns a string, never null.
 */
package com.beldavia.ads.aggregationads.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device ids the GUID is made from; the same values as analytics.DeviceInfo.generateUuid
 * hashes (a null or unreadable id becomes "null" or "").
 */
public class DeviceInfo {

	public static String getPrimaryId(Context context) {
		try {
			// Appending "" turns a null id into the text "null"; a missing permission or service
			// lands in the catch and gives "" instead.
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId() + "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSecondaryId(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber() + "";
		} catch (Exception e) {
			return "";
		}
	}
}
