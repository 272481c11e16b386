/*
 * Persists a raw configuration response in the private CONFIG preferences and reads it back as
 * JSON, turning its "updates" object into a DownloadRecord. saveConfig must have stored a JSON
 * object first; until then loadConfig returns null and so does parseUpdateInfo. Every parse reads
 * preferences afresh, so nothing is cached between calls.
 */
package com.nornevex.lite.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nornevex.lite.model.DownloadRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {

	public static void saveConfig(Context context, String resp) {
		// A null or empty response is ignored, so a previously stored config stays in place.
		if (!TextUtils.isEmpty(resp)) {
			try {
				SharedPreferences preferences = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
				preferences.edit().putString("CONFIG_DETAILS", resp).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static JSONObject loadConfig(Context context) {
		try {
			SharedPreferences preferences = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
			String string = preferences.getString("CONFIG_DETAILS", "");
			JSONObject jsonObject = new JSONObject(string);
			return jsonObject;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static DownloadRecord parseUpdateInfo(Context context) {
		JSONObject configs = loadConfig(context);
		DownloadRecord updateInfo = null;
		if (configs != null) {
			JSONObject updateObject = configs.optJSONObject("updates");
			if (updateObject != null) {
				updateInfo = new DownloadRecord();
				int force = updateObject.optInt("force");
				updateInfo.force = (force == 1 ? true : false);
				// The config gives time in seconds, and multiplying by 1000 yields milliseconds,
				// e.g. 1500000000 becomes 1500000000000.
				updateInfo.updateTime = updateObject.optLong("time") * 1000L;
				updateInfo.downloadUrl = updateObject.optString("downloadUrl");
				updateInfo.versionName = updateObject.optString("version");
				updateInfo.versionCode = updateObject.optInt("versionCode");
				updateInfo.packageSize = updateObject.optLong("packageSize");
				updateInfo.webUrl = updateObject.optString("webUrl");
				
				JSONArray log = updateObject.optJSONArray("log");
				if (log != null) {
					updateInfo.logLines = new String[(log.length())];
					int count = log.length();
					for (int i = 0; i < count; i++) {
						String logContent = log.optString(i);
						if (logContent != null) {
							// Lines are numbered from 1, so a log of ["Fix", "New"] gives logLines
							// "1: Fix" and "2: New", each ending in a newline, and the same text
							// is appended to changeLog.
							updateInfo.logLines[i] = String.valueOf(i+1) + ": " + logContent + "\n";
							updateInfo.changeLog += String.valueOf(i+1) + ": " + logContent + "\n";
						}
					}
				}
			}
		}
		return updateInfo;
	}
}
