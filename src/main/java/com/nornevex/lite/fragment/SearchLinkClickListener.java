package com.nornevex.lite.fragment;

import android.view.View;

import com.nornevex.lite.activity.ChromeBrowserActivity;

/**
 * Passes the keyword to the host activity. Does nothing unless the host is ChromeBrowserActivity.
 */
class SearchLinkClickListener implements View.OnClickListener {

	final BaseSearchFragment fragment;

	SearchLinkClickListener(BaseSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.getActivity() instanceof ChromeBrowserActivity) {
			((ChromeBrowserActivity) fragment.getActivity())
					.loadUrl2(BaseSearchFragment.keyword);
		}
	}
}
