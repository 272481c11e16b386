/*
 * Loads one page of the home feed from "video/home" into a HomeResult made of ChannelItem entries.
 * Each entry carries its own VideoItem list parsed by ResponseParser.parseVideo. Channels whose
 * data type VideoListFragment.isSupportedType rejects are dropped before their videos are read. A
 * result with items is cached for seven days, and loadCached returns the stored HomeResult.
 */
package com.nornevex.lite.api.request;

import android.content.Context;

import com.nornevex.lite.api.ApiRequest;
import com.nornevex.lite.fragment.VideoListFragment;
import com.nornevex.lite.model.ChannelItem;
import com.nornevex.lite.model.HomeResult;
import com.nornevex.lite.model.VideoItem;

import me.beldavia.cache.CacheEntry;
import me.beldavia.cache.CacheManager;
import me.beldavia.net.http.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRequest extends ApiRequest {	
	public static HomeRequest create(Context context) {
		return new HomeRequest(context, "video/home");
	}

	public HomeRequest(Context context, String requestName) {
		super(context, requestName);
	}
	
	
	@Override
	protected HomeResult loadCached(CacheEntry cache, String key, String... parms) {
		return (HomeResult) cache.getObject(HomeResult.class);
	}

	@Override
	protected Response buildRequest(String suffixPath, String cacheKey,
			String... parameters) {
		// Only parameters[0], the page, is sent; the cacheKey argument is used as the request
		// path.
		return createClient("http://api.videoservice.example", suffixPath).setPath(cacheKey)
				.addParam("page", parameters[0])
				.execute();
	}
	
	@Override
	protected HomeResult decodeResponse(Response response, String key,
			String... parms) {
		HomeResult result = null;
		try {
			JSONObject root = (JSONObject)response.getContent();
			if(root == null)
				return result;
				
			result = new HomeResult();
			result.setCode(root.optInt("code"));
			result.setMessage(root.optString("msg"));
			JSONObject data = root.optJSONObject("data");
			// Without a "data" object the result has only code and message and is returned
			// uncached.
			if(data == null)
				return result;
				
			result.setPageCount(data.optInt("pageCount"));
			result.setResultCount(data.optInt("resultCount"));
			
			JSONArray lists = data.optJSONArray("lists");
			if(lists != null && lists.length() > 0){
				for(int i = 0; i < lists.length(); i++){
					JSONObject obj = lists.optJSONObject(i);
					
					ChannelItem ch = new ChannelItem();
					ch.setChannelId(obj.optInt("channelId"));
					ch.setChannelTitle(obj.optString("channelTitle"));
					ch.setSubTitle(obj.optString("subTitle"));
					ch.setImageUrl(obj.optString("imageUrl"));
					ch.setChannelType(obj.optInt("channelType"));
					ch.setVideoCount(obj.optInt("videoCount"));
					ch.setDataType(obj.optInt("dataType"));
					ch.setRankId(obj.optInt("rankId"));
					ch.setTitle(obj.optString("title"));
					ch.setBirthday(obj.optString("birthday"));
					ch.setHomeplace(obj.optString("homeplace"));

					// The check uses the dataType just set on the channel. A skipped channel
					// therefore never reaches result.addChannel, and its videoList is not parsed.
					if(!VideoListFragment.isSupportedType(ch.getDataType()))
						continue;
					
					JSONArray videos = obj.optJSONArray("videoList");

					if (videos != null && videos.length() > 0) {
						for (int j = 0; j < videos.length(); j++) {
							JSONObject video = videos.optJSONObject(j);

							VideoItem item = ResponseParser.parseVideo(video);
							// parseVideo returns null for a non-object element, and such elements
							// are left out of the channel.
							if(item != null)
								ch.addVideo(item);
						}
					}
					
					result.addChannel(ch);
					
				}
			}
			
			// The save depends on result.getItemCount() being above zero; 604800000 ms equals 7 ×
			// 86,400,000 ms.
			if(result != null && result.getItemCount() > 0){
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
