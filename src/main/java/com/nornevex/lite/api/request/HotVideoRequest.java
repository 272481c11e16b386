/*
 * Requests one page from "video/hot" and decodes it with ResponseParser.parseList into a
 * VideoListResult. Pages with items are stored in CacheManager for seven days, and loadCached
 * later reads them back from a CacheEntry.
 */
package com.nornevex.lite.api.request;

import android.content.Context;

import com.nornevex.lite.api.ApiRequest;
import com.nornevex.lite.model.VideoListResult;

import me.beldavia.cache.CacheEntry;
import me.beldavia.cache.CacheManager;
import me.beldavia.net.http.Response;

import org.json.JSONObject;

public class HotVideoRequest extends ApiRequest {	
	public static HotVideoRequest create(Context context) {
		return new HotVideoRequest(context, "video/hot");
	}

	public HotVideoRequest(Context context, String requestName) {
		super(context, requestName);
	}
	
	
	@Override
	protected VideoListResult loadCached(CacheEntry cache, String key, String... parms) {
		return (VideoListResult) cache.getObject(VideoListResult.class);
	}

	@Override
	protected Response buildRequest(String suffixPath, String cacheKey,
			String... parameters) {
		// parameters[0] must be present and is sent as the page number.
		return createClient("http://api.videoservice.example", suffixPath).setPath(cacheKey)
				.addParam("page", parameters[0])
				.execute();
	}
	
	@Override
	protected VideoListResult decodeResponse(Response response, String key,
			String... parms) {
		VideoListResult result = null;
		try {
			result = ResponseParser.parseList((JSONObject)response.getContent());
			// Empty pages and null results are returned without being cached.
			if(result != null && result.getItemCount() > 0){
				// keep for seven days
				CacheManager.save(response.getUrl(), 604800000L, result, key, parms);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a failed cast of the response content, results in null.
			result = null;
		}
		return result;
	}
}
