/*
 * Loads one page of a category's videos off the main thread. It calls refresh or load on
 * CategoryListRequest with the loader id, category id and type as strings. It then pushes the
 * returned page index back to the owning fragment and hands the items to the list base.
 */
package com.nornevex.lite.fragment;

import android.content.Context;
import android.os.Bundle;

import com.nornevex.lite.api.request.CategoryListRequest;
import com.nornevex.lite.base.ListLoader;
import com.nornevex.lite.model.VideoListResult;

import java.util.List;

public class CategoryLoader extends ListLoader {
	
	Context context;
	int loaderId;
	CategoryFragment2 fragment;
	int type;
	int categoryId;

	public CategoryLoader(Context context,
			CategoryFragment2 fragment,
			int id, int categoryId, int type, Bundle args) {
		super(context, args);
		this.fragment = fragment;
		this.context = context;
		this.loaderId = id;
		this.categoryId = categoryId;
		this.type = type;
	}

	@Override
	public List queryData() {
		List results = null;
		VideoListResult rst;
		CategoryListRequest request = CategoryListRequest
				.create(context);
		// isRefresh picks between restarting and continuing the paging; both calls take the same
		// three arguments in the same order.
		if (isRefresh()) {
			rst = (VideoListResult)request.refresh(
					String.valueOf(loaderId),
					String.valueOf(categoryId),
					String.valueOf(type));
		} else {
			rst = (VideoListResult)request.load(
					String.valueOf(loaderId),
					String.valueOf(categoryId),
					String.valueOf(type));
		}

		// A null result yields a null list and leaves the fragment's page index unchanged.
		if (rst != null) {
			fragment.setPageIndex(rst.getPageIndex());
			results = rst.getItems();
		}

		return results;
	}
}
