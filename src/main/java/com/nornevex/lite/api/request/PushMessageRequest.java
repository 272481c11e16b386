/*
 * Fetches "push/message" and hands back the raw Response, with no decoding or caching.
 */
package com.nornevex.lite.api.request;

import android.content.Context;

import com.nornevex.lite.api.ApiRequest;

import me.beldavia.cache.CacheEntry;
import me.beldavia.net.http.Response;

public class PushMessageRequest extends ApiRequest {	
	public static PushMessageRequest create(Context context) {
		return new PushMessageRequest(context, "push/message");
	}

	public PushMessageRequest(Context context, String requestName) {
		super(context, requestName);
	}
	
	@Override
	protected Response loadCached(CacheEntry cache, String key, String... parms) {
		// Returning null here means no cached value is ever offered for this request.
		return null;
	}

	@Override
	protected Response buildRequest(String suffixPath, String cacheKey,
			String... parameters) {
		return createClient("http://api.videoservice.example", suffixPath).setPath(cacheKey).execute();
	}
	
	@Override
	protected Response decodeResponse(Response response, String key,
			String... parms) {
		// The response is passed through unchanged, so callers read its content themselves.
		return response;
	}


}
