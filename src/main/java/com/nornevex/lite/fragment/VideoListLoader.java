package com.nornevex.lite.fragment;

import android.content.Context;
import android.os.Bundle;

import com.nornevex.lite.api.request.HomeRequest;
import com.nornevex.lite.base.ListLoader;
import com.nornevex.lite.model.HomeResult;

import java.util.List;

/**
 * Loads one page of home channels. The loader id is used as the channel id.
 */
public class VideoListLoader extends ListLoader {
	
	VideoListFragment fragment;
	Context context;
	int channelId;

	public VideoListLoader(Context context, VideoListFragment fragment,
			int channelId, Bundle bundle) {
		super(context, bundle);
		this.fragment = fragment;
		this.context = context;
		this.channelId = channelId;
	}

	@Override
	public List queryData() {
		HomeRequest manager = HomeRequest.create(context);
		HomeResult result = null;
		// Both branches send the same channel id. Only the request method differs.
		if (isRefresh()) {
			result = (HomeResult) manager.reload(String.valueOf(channelId));
		} else {
			result = (HomeResult) manager.load(String.valueOf(channelId));
		}

		// The page index reaches the fragment before the list is returned. A null result returns
		// null and leaves the page index unchanged.
		if (result != null) {
			fragment.setPageIndex(result.getPageIndex());
			return result.getChannels();
		}

		return null;
	}
}
