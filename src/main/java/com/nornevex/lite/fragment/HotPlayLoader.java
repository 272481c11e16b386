/*
 * Loads one page of search results for the shared keyword through SearchRequest, using index as
 * the page. It stores the result total in the fragment's resultCount.
 */
package com.nornevex.lite.fragment;

import android.content.Context;

import com.nornevex.lite.api.request.SearchRequest;
import com.nornevex.lite.base.ListLoader;
import com.nornevex.lite.model.VideoListResult;

import java.util.List;

public class HotPlayLoader extends ListLoader {
	HotPlayFragment fragment;
	Context context;
	int index;

	public HotPlayLoader(Context context, HotPlayFragment fragment, int index) {
		super(context, null);
		this.fragment = fragment;
		this.context = context;
		this.index = index; 
	}

	@Override
	public List queryData() {
		List data = null;
		VideoListResult result = (VideoListResult) SearchRequest.create(context).fetch(
				new String[] { BaseSearchFragment.keyword,
						String.valueOf(index) });
		// A null result returns null data and leaves resultCount as it was.
		if (result != null) {
			fragment.setResultCount(result.getTotal());
			data = result.getItems();
		}
		return data;
	}
}
