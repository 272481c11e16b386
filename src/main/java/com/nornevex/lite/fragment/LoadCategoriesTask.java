/*
 * Fetches the category list in the background and fills CategoryFragment's grid on the main
 * thread. doInBackground calls CategoryNameRequest.fetch and unwraps the categories. onPostExecute
 * either shows the empty state, or fills the adapter, restores the host activity's saved grid
 * position and switches to the list view.
 */
package com.nornevex.lite.fragment;

import android.view.View;

import com.nornevex.lite.activity.TabsActivity;
import com.nornevex.lite.base.FragmentStateCallback;
import com.nornevex.lite.base.ListStateListener;
import com.nornevex.lite.model.CategoryList;
import com.nornevex.lite.api.request.CategoryNameRequest;
import com.mobi.library.BackgroundTask;

import java.util.List;

class LoadCategoriesTask extends BackgroundTask {
	
	final CategoryFragment fragment;
	private ListStateListener statusView;

	LoadCategoriesTask(CategoryFragment fragment) {
		this.fragment = fragment;
		// The state callback wraps the same fragment, so the empty and list states switch on that
		// fragment's layout.
		this.statusView = new FragmentStateCallback(fragment);
	}

	protected List queryCategories(Void... params) {
		List result = null;

		CategoryList categories = (CategoryList) CategoryNameRequest
				.create(fragment.getActivity()).fetch();
		if (categories != null) {
			result = categories.getCategories();
		}
		return result;
	}

	protected void showCategories(List categories) {
		// The grid is only touched while fragment.isAdded() holds.
		if (fragment.isAdded()) {
			// Null and empty results both show the empty state and return before the loading
			// layout is hidden.
			if (categories == null || categories.size() == 0) {
				statusView.showEmpty();
				return;
			}
			if (fragment.adapter != null) {
				fragment.adapter.setCategories(categories);
			}
			// The host activity must be a TabsActivity for this cast; a negative position skips
			// the scroll.
			if (((TabsActivity)fragment.getActivity()).getPosition() >= 0) {
				fragment.gridView.setSelection(((TabsActivity)fragment.getActivity()).getPosition());
			}
			statusView.showList();
			fragment.loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.queryCategories((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showCategories((List) result);
	}
}
