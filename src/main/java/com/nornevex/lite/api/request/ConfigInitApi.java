/*
 * Fetches "config/init" directly through ApiClient, with no caching, and returns the JSON body as
 * a string.
 */
package com.nornevex.lite.api.request;

import android.content.Context;

import com.nornevex.lite.api.ApiClient;

import me.beldavia.net.http.Response;

import org.json.JSONObject;

public class ConfigInitApi {
	public static String fetchConfig(Context context) {
		try {
			Response response = ApiClient.create(context, "http://api.videoservice.example")
					.setPath("config/init").execute();
			if(response != null){
				JSONObject json = (JSONObject)response.getContent();
				if(json != null){
					return json.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null is returned when the response or its content is null, or when any exception is
		// thrown.
		return null;
	}
}
