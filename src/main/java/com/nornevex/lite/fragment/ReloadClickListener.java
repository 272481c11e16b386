/*
 * Retries the recommendation fetch: it hides the reload layout, shows the loading layout again,
 * and starts a new HotDataTask through loadHotData.
 */
package com.nornevex.lite.fragment;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final SearchHotFragment fragment;

	ReloadClickListener(SearchHotFragment searchHotFragment) {
		this.fragment = searchHotFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.reloadLayout.setVisibility(View.GONE);
		fragment.loadingLayout.setVisibility(View.VISIBLE);
		this.fragment.loadHotData();
	}
}
