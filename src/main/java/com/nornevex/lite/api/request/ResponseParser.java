/*
 * Turns the service's list envelope (code, msg, data.pageCount, data.resultCount, data.lists) into
 * a VideoListResult, using parseVideo for each element. HomeRequest also calls parseVideo for
 * channel videos.
 */
package com.nornevex.lite.api.request;

import com.nornevex.lite.model.VideoItem;
import com.nornevex.lite.model.VideoListResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {

	public static VideoListResult parseList(JSONObject root) {
		VideoListResult result = null;
		// Null input gives null; a missing "data" object gives a result with only code and
		// message.
		if (root == null)
			return result;
		result = new VideoListResult();
		result.setCode(root.optInt("code"));
		result.setMessage(root.optString("msg"));
		JSONObject data = root.optJSONObject("data");
		if (data == null)
			return result;

		result.setPageCount(data.optInt("pageCount"));
		result.setResultCount(data.optInt("resultCount"));
		JSONArray lists = data.optJSONArray("lists");
		if (lists != null && lists.length() > 0) {
			for (int i = 0; i < lists.length(); i++) {
				JSONObject obj = lists.optJSONObject(i);
				VideoItem item = parseVideo(obj);
				result.addVideo(item);
			}
		}

		return result;
	}

	public static VideoItem parseVideo(JSONObject obj) {
		VideoItem item = null;
		// Missing fields fall back to the optInt, optLong and optString defaults: 0 for numbers
		// and empty text for strings.
		if (obj != null) {
			item = new VideoItem();
			item.setVideoId(obj.optInt("videoId"));
			item.setCateId(obj.optInt("cateId"));
			item.setTitle(obj.optString("title"));
			item.setWatchUrl(obj.optString("watchUrl"));
			item.setPreviewUrl(obj.optString("previewUrl"));
			item.setViews(obj.optString("views"));
			item.setSource(obj.optString("source"));
			item.setDuration(obj.optString("duration"));
			item.setTimestamp(obj.optLong("timestamp"));
			item.setResolution(obj.optString("resolution"));
			item.setIsOwn(obj.optInt("isOwn"));
		}

		// Null is returned only when obj itself is null.
		return item;
	}

}
