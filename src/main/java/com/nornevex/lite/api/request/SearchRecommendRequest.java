/*
 * Fetches recommended search keywords from "search/recommend_keyword" with no query parameters. It
 * builds a RecommendResult holding a hint and a list of RecommendKeyword entries, each with text,
 * link type, link and icon. Results with keywords are cached for only five minutes, far shorter
 * than the seven days used for video lists. loadCached returns the stored RecommendResult.
 */
package com.nornevex.lite.api.request;

import android.content.Context;

import com.nornevex.lite.api.ApiRequest;
import com.nornevex.lite.model.RecommendKeyword;
import com.nornevex.lite.model.RecommendResult;

import me.beldavia.cache.CacheEntry;
import me.beldavia.cache.CacheManager;
import me.beldavia.net.http.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchRecommendRequest extends ApiRequest {	
	public static SearchRecommendRequest create(Context context) {
		return new SearchRecommendRequest(context, "search/recommend_keyword");
	}
	

	public SearchRecommendRequest(Context context, String requestName) {
		super(context, requestName);
	}
	
	
	@Override
	protected RecommendResult loadCached(CacheEntry cache, String key, String... parms) {
		return (RecommendResult) cache.getObject(RecommendResult.class);
	}

	@Override
	protected Response buildRequest(String suffixPath, String cacheKey,
			String... parameters) {
		return createClient("http://api.videoservice.example", suffixPath).setPath(cacheKey).execute();
	}
	
	@Override
	protected RecommendResult decodeResponse(Response response, String key,
			String... parms) {
		RecommendResult result = null;
		try {
			JSONObject root = (JSONObject)response.getContent();
			if(root == null)
				return result;
				
			result = new RecommendResult();
			result.setCode(root.optInt("code"));
			result.setMessage(root.optString("msg"));
			
			JSONObject data = root.optJSONObject("data");
			// Without a "data" object the result carries only code and message and is not cached.
			if(data == null)
				return result;
				
			result.setHint(data.optString("hint"));

			JSONArray lists = data.optJSONArray("lists");
			if (lists != null && lists.length() > 0) {
				for (int i = 0; i < lists.length(); i++) {
					// getJSONObject throws on a non-object element, and the catch below turns that
					// into a null result for the whole response.
					JSONObject obj = lists.getJSONObject(i);

					RecommendKeyword rec = new RecommendKeyword();// RecommendKeyword
					rec.setKey(obj.optString("key"));
					rec.setLinkType(obj.optInt("linkType"));// linkType
					rec.setLink(obj.optString("link"));
					rec.setIcon(obj.optString("icon"));
					result.addKeyword(rec);
				}
				
			}
			
			// 300000 ms is 5 × 60,000 ms. A result with no keywords is returned but not stored.
			if(result != null && result.getKeywordCount() > 0){
				// keep for five minutes
				CacheManager.save(response.getUrl(), 300000L, result, key, parms);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
