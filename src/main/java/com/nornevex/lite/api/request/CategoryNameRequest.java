/*
 * Fetches the category names from "video/categoryname" without query parameters and builds a
 * CategoryList by hand instead of through ResponseParser. Each entry of data.lists becomes a
 * Category with id, name, image URL and added count. When at least one entry is present, the whole
 * list is cached for seven days. loadCached returns the stored CategoryList.
 */
package com.nornevex.lite.api.request;

import android.content.Context;

import com.nornevex.lite.api.ApiRequest;
import com.nornevex.lite.model.Category;
import com.nornevex.lite.model.CategoryList;

import me.beldavia.cache.CacheEntry;
import me.beldavia.cache.CacheManager;
import me.beldavia.net.http.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryNameRequest extends ApiRequest {

	public static CategoryNameRequest create(Context context) {
		return new CategoryNameRequest(context, "video/categoryname");
	}

	public CategoryNameRequest(Context context, String requestName) {
		super(context, requestName);
	}

	@Override
	protected CategoryList loadCached(CacheEntry cache,
			String key, String... parms) {
		return (CategoryList) cache.getObject(CategoryList.class);
	}

	@Override
	protected Response buildRequest(
			String suffixPath, String cacheKey, String... parameters) {
		return createClient("http://api.videoservice.example", suffixPath).setPath(cacheKey).execute();
	}
	
	@Override
	protected CategoryList decodeResponse(Response response, String key,
			String... parms) {
		CategoryList result = null;
		try {
			JSONObject root = (JSONObject)response.getContent();
			// Null content returns null, while a missing "data" object returns a CategoryList
			// holding only code and message, so callers can tell the two cases apart.
			if(root == null)
				return result;
				
			result = new CategoryList();
			result.setCode(root.optInt("code"));
			result.setMessage(root.optString("msg"));

			JSONObject data = root.optJSONObject("data");
			if(data == null)
				return result;

			JSONArray lists = data.optJSONArray("lists");
			// The save sits inside this branch, so a missing or empty "lists" array gives a result
			// that is never cached.
			if (lists != null && lists.length() > 0) {
				for (int i = 0; i < lists.length(); i++) {
					JSONObject obj = lists.optJSONObject(i);

					Category category = new Category();
					category.setCateId(obj.optInt("cateId"));
					category.setName(obj.optString("name"));
					category.setImageUrl(obj.optString("imageUrl"));
					category.setAddedCount(obj.optInt("addedCount"));
					
					result.addCategory(category);
				}
				
				// keep for seven days
				CacheManager.save(response.getUrl(), 604800000L, result, key, parms);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;

	}

}
