/*
 * Builds the config request URL from device and app details: Android ID, SDK level, language tag,
 * encoded device name, a stored GUID, package name, IMEI and screen size, plus the caller's appId
 * and session value. Several helpers fall back to a default when their lookup throws. The GUID
 * lives in the "aggregationads" shared preferences, so it persists between runs.
 */
package com.beldavia.ads.aggregationads.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

public class AdRequestBuilder {

	private static double cachedValue = -1;

	/**
	 * Only Build.DEVICE is URL-encoded; every other value goes into the query exactly as returned.
	 */
	public static String buildUrl(Context mContext, String appId, String udid) {
		String androidId = getAndroidId(mContext);
		String apiLevel = String.valueOf(Build.VERSION.SDK_INT);
		String languageTag = getLanguageTag(mContext);
		String deviceModel;
		try {
			deviceModel = URLEncoder.encode(Build.DEVICE, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 is not supported, the literal text "null" is sent as the device name.
			deviceModel = "null";
		}
		// Only the GUID half of the pair is used; the timestamp is ignored here.
		String uid = (String) getOrCreateGuid(mContext).first;
		String packageName = mContext.getPackageName();
		String imei = getImei(mContext);
		String screenSize = getScreenSize(mContext);
		String url = String
				.format(Locale.US,
						"http://config-server.example/config?appid=%s&di=%s&av=%s&l=%s&dm=%s&uid=%s&pkg=%s&imei=%s&dpi=%s&sessionid=%s",
						appId, androidId, apiLevel, languageTag, deviceModel,
						uid, packageName, imei, screenSize, udid);
		return url;
	}

	/**
	 * The default display's metrics overwrite the resource metrics object, and the result is
	 * width*height in pixels, for example "1080*1920".
	 */
	private static String getScreenSize(Context mContext) {
		StringBuilder bd = new StringBuilder();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		WindowManager windowManager = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));
		windowManager.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		bd.append(width).append("*").append(height);
		return bd.toString();
	}

	private static String getAndroidId(Context context) {
		// "no" is kept only when the lookup throws; a null result is returned as null.
		String androidId = "no";
		try {
			androidId = Settings.Secure.getString(
					context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		return androidId;
	}

	@SuppressLint("DefaultLocale")
	private static String getLanguageTag(Context context) {
		String result;
		Locale locale;
		try {
			ContentResolver locales = context.getContentResolver();
			Configuration config = new Configuration();
			Settings.System.getConfiguration(locales, config);
			if (null != config.locale) {
				locale = config.locale;
			} else {
				locale = Locale.getDefault();
			}
		} catch (Exception e) {
			locale = Locale.getDefault();
		}
		if (null == locale) {
			result = "en";
		} else {
			if (TextUtils.isEmpty(locale.getLanguage())) {
				result = "en";
			} else {
				StringBuilder languageTag = new StringBuilder();
				languageTag.append(locale.getLanguage().toLowerCase());
				if (!TextUtils.isEmpty(locale.getCountry())) {
					languageTag.append("-").append(
							locale.getCountry().toLowerCase());
				}
				result = languageTag.toString();
			}
		}
		return result;
	}

	/**
	 * Returns the GUID and its creation time in milliseconds. A missing GUID is generated and
	 * stored together with the current time. A stored value that is not 36 characters long is
	 * replaced by a fresh GUID for this call, and that GUID is not stored. A valid GUID with no
	 * stored time gets the current time stored.
	 */
	private static Pair getOrCreateGuid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("aggregationads", 0);
		String guid = prefs.getString("GUID", "");
		Pair outETag = null;
		if (null == guid || "".equals(guid)) {
			guid = generateUuid(context);
			String uuidTime = String.valueOf(System.currentTimeMillis());
			prefs.edit().putString("GUID", guid)
					.putString("uuid_time", uuidTime).commit();
			outETag = new Pair(guid, uuidTime);
		} else {
			if (guid.length() != 36) {
				guid = generateUuid(context);
				String uuidTime = prefs.getString("uuid_time", "-1");
				outETag = new Pair(guid, uuidTime);
			} else {
				String uuidTime = prefs.getString("uuid_time", "-1");
				if (uuidTime == null || "-1".equals(uuidTime)) {
					uuidTime = String.valueOf(System.currentTimeMillis());
					prefs.edit().putString("uuid_time", uuidTime).commit();
				}
				outETag = new Pair(guid, uuidTime);
			}
		}
		return outETag;
	}

	/**
	 * The high 64 bits are the Android ID's hash, sign-extended from 32 bits. The low 64 bits hold
	 * m1's hash in the top half and m2's hash in the bottom; the & 0xFFFFFFFFL stops a negative m2
	 * hash from overwriting m1's bits. The string form is 36 characters long, which is the length
	 * getOrCreateGuid accepts.
	 */
	private static String generateUuid(Context context) {
		String m1 = DeviceInfo.getPrimaryId(context);
		String m2 = DeviceInfo.getSecondaryId(context);
		long upper = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID).hashCode();
		long lower = ((long) m1.hashCode() << 32) | (m2.hashCode() & 0xFFFFFFFFL);
		return new UUID(upper, lower).toString();
	}

	/**
	 * Gives "isFake" only when getDeviceId throws; otherwise it returns whatever that call
	 * returns, which may be null.
	 */
	private static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = "isFake";
		try {
			imei = tm.getDeviceId();
		} catch (Exception e) {
		}
		return imei;
	}
}
