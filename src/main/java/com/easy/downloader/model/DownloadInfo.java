/*
 * Holds a download's source URL, timestamp, format and quality, and converts them to and from a
 * JSON string whose keys are webUrl, time, d_format and d_quality.
 */
package com.easy.downloader.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfo {
	public String url;
	public long time = 0;
	public String format, quality;

	public DownloadInfo() {
	}

	/**
	 * A null or empty string leaves every field at its default. Missing keys become an empty
	 * string or 0 through the opt getters, and only unparsable JSON throws.
	 */
	public DownloadInfo(String info) throws JSONException {
		if (!TextUtils.isEmpty(info)) {
			JSONObject json = new JSONObject(info);
			url = json.optString("webUrl");
			time = json.optLong("time");
			format = json.optString("d_format");
			quality = json.optString("d_quality");

		}
	}

	public DownloadInfo(String url, long time, String format, String quality) {
		this.url = url;
		this.time = time;
		this.format = format;
		this.quality = quality;
	}

	public static DownloadInfo parse(String info) {
		DownloadInfo dInfo;
		try {
			dInfo = new DownloadInfo(info);
		} catch (JSONException e) {
			e.printStackTrace();
			dInfo = new DownloadInfo();
		}

		return dInfo;
	}

	/**
	 * JSONObject.put drops a key whose value is null, so a null field is left out here and reads
	 * back as an empty string after parse.
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("webUrl", url);
			json.put("time", time);
			json.put("d_format", format);
			json.put("d_quality", quality);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

}
