/*
 * Loads one page of the hot list off the main thread. It calls refresh or load on
 * CollectionRequest with a fixed first argument of "2" and the loader id. It then passes the
 * result's page index to the fragment and returns the items.
 */
package com.nornevex.lite.fragment;

import android.content.Context;
import android.os.Bundle;

import com.nornevex.lite.api.request.CollectionRequest;
import com.nornevex.lite.base.ListLoader;
import com.nornevex.lite.model.VideoListResult;

import java.util.List;

public class HotListLoader extends ListLoader {
	
	Context context;
	int loaderId;
	HotListFragment fragment;

	public HotListLoader(Context context,
			HotListFragment fragment,
			int id, Bundle args) {
		super(context, args);
		this.fragment = fragment;
		this.context = context;
		this.loaderId = id;
	}

	@Override
	public List queryData() {
		List results = null;
		VideoListResult rst;
		CollectionRequest request = CollectionRequest.create(context);
		if (isRefresh()) {
			rst = (VideoListResult)request.refresh(
					String.valueOf(2),
					String.valueOf(loaderId));
		} else {
			rst = (VideoListResult)request.load(
					String.valueOf(2),
					String.valueOf(loaderId));
		}

		// With no result, the loader returns null and the fragment's page index stays as it was.
		if (rst != null) {
			fragment.setPageIndex(rst.getPageIndex());
			results = rst.getItems();
		}

		return results;
	}
}
