/*
 * Runs a keyword search against "search" and decodes one page with ResponseParser.parseList.
 * Search results are never cached: loadCached always returns null, and decodeResponse never calls
 * CacheManager.
 */
package com.nornevex.lite.api.request;

import android.content.Context;

import com.nornevex.lite.api.ApiRequest;
import com.nornevex.lite.model.VideoListResult;

import me.beldavia.cache.CacheEntry;
import me.beldavia.net.http.Response;

import org.json.JSONObject;

public class SearchRequest extends ApiRequest {	
	public static SearchRequest create(Context context) {
		return new SearchRequest(context, "search");
	}

	public SearchRequest(Context context, String requestName) {
		super(context, requestName);
	}
	
	
	@Override
	protected VideoListResult loadCached(CacheEntry cache, String key, String... parms) {
		return null;
	}

	@Override
	protected Response buildRequest(String suffixPath, String cacheKey,
			String... parameters) {
		// parameters[0] is the keyword and parameters[1] the page; both must be present.
		return createClient("http://api.videoservice.example", suffixPath).setPath(cacheKey)
				.addParam("keyword", parameters[0])
				.addParam("page", parameters[1])
				.execute();
	}
	
	@Override
	protected VideoListResult decodeResponse(Response response, String key,
			String... parms) {
		VideoListResult result = null;
		try {
			result = ResponseParser.parseList((JSONObject)response.getContent());
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as content that is not a JSONObject, returns null.
			result = null;
		}
		return result;
	}
}
