/*
 * Sends a like or dislike for one video to "video/rating" and reports whether the service answered
 * with code 0.
 */
package com.nornevex.lite.api.request;

import android.content.Context;

import com.nornevex.lite.api.ApiClient;

import me.beldavia.net.http.Response;

import org.json.JSONObject;

public class VideoRatingApi {
	public static boolean rateVideo(Context context,int videoId, boolean like) {
		boolean result = false;
		try {
			// A like is sent as rating "1" and a dislike as "0".
			Response response = ApiClient.create(context, "http://api.videoservice.example")
					.setPath("video/rating")
					.addParam("videoid", videoId)
					.addParam("rating", like ? "1" : "0")
					.execute();
			if(response != null){
				JSONObject json = (JSONObject)response.getContent();
				if(json != null){
					result = json.optInt("code") == 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// False is returned on a null response, null content, a non-zero code or any exception.
		return result;
	}
}
