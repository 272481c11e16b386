/*
 * Loads one page of the collection, with "4" as the first request argument and the page index as
 * the second. It calls fetchFresh on refresh and fetch otherwise. The result total is stored as
 * the fragment's page index, which RecordListAdapter returns as its total pages.
 */
package com.nornevex.lite.fragment;

import android.content.Context;
import android.os.Bundle;

import com.nornevex.lite.api.request.CollectionRequest;
import com.nornevex.lite.base.ListLoader;
import com.nornevex.lite.model.VideoListResult;

import java.util.List;

public class NewListLoader extends ListLoader{
	NewListFragment fragment;
	Context context;
	int index;
	
	public NewListLoader(Context context, NewListFragment fragment, int index, Bundle bundle) {
		super(context,bundle);
		this.fragment = fragment;
		this.context = context;
		this.index = index;
	}

	@Override
	public List queryData() {
		List data = null;
		CollectionRequest request = CollectionRequest.create(context);
		VideoListResult result;
		if (isRefresh()) {
			result = (VideoListResult) request.fetchFresh(
					String.valueOf(4), String.valueOf(index));
		} else {
			result = (VideoListResult) request.fetch(
					new String[] {String.valueOf(4), String.valueOf(index) });
		}
		// A null result returns null and leaves the page index unchanged.
		if (result != null) {
			fragment.setPageIndex(result.getTotal());
			data = result.getItems();
		}
		return data;
	}
}
