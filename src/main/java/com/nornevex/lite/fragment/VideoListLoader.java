package com.nornevex.lite.fragment;

import android.content.Context;
import android.os.Bundle;

import com.nornevex.lite.api.request.HomeRequest;
import com.nornevex.lite.base.ListLoader;
import com.nornevex.lite.model.HomeResult;

import java.util.List;

/**
 * Loads one page of home channels. The loader id is used as the page number.
 */
public class VideoListLoader extends ListLoader {
	
	VideoListFragment fragment;
	Context context;
	int page;

	public VideoListLoader(Context context, VideoListFragment fragment,
			int page, Bundle bundle) {
		super(context, bundle);
		this.fragment = fragment;
		this.context = context;
		this.page = page;
	}

	@Override
	public List queryData() {
		HomeRequest manager = HomeRequest.create(context);
		HomeResult result = null;
		// Both branches send the same page. Only the request method differs.
		if (isRefresh()) {
			result = (HomeResult) manager.reload(String.valueOf(page));
		} else {
			result = (HomeResult) manager.load(String.valueOf(page));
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
