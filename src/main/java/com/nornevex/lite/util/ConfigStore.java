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
		DownloadRecord history = null;
		if (configs != null) {
			JSONObject updateObject = configs.optJSONObject("updates");
			if (updateObject != null) {
				history = new DownloadRecord();
				int force = updateObject.optInt("force");
				history.favorite = (force == 1 ? true : false);
				history.fileSize = updateObject.optLong("time") * 1000L;
				history.mimeType = updateObject.optString("downloadUrl");
				history.title = updateObject.optString("version");
				history.count = updateObject.optInt("versionCode");
				history.lastModified = updateObject.optLong("packageSize");
				history.path = updateObject.optString("webUrl");
				
				JSONArray log = updateObject.optJSONArray("log");
				if (log != null) {
					history.details = new String[(log.length())];
					int count = log.length();
					for (int i = 0; i < count; i++) {
						String logContent = log.optString(i);
						if (logContent != null) {
							history.details[i] = String.valueOf(i+1) + ": " + logContent + "\n";
							history.note += String.valueOf(i+1) + ": " + logContent + "\n";
						}
					}
				}
			}
		}
		return history;
	}
}
