package com.nornevex.lite.fragment;

import android.net.Uri;
import android.view.View;

import com.nornevex.lite.activity.ChromeBrowserActivity;

/**
 * Opens the web search for the keyword in the host activity. Does nothing unless the host is
 * ChromeBrowserActivity.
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
					.openUrl("http://www.google.com/search?q=" + Uri.encode(BaseSearchFragment.keyword));
		}
	}
}
