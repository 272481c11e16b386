/*
 * Each of the four sort items in the downloaded-files popup applies its sort through the fragment
 * with the shared AppPreferences instance and then dismisses the fragment's popupWindow; any other
 * view id is ignored and the popup stays open.
 */
package com.nornevex.lite.activity;

import android.view.View;

import com.nornevex.lite.R;
import com.nornevex.lite.fragment.DownloadsFragment;
import com.nornevex.lite.prefs.AppPreferences;

/**
 * Sort popup for the downloaded list. The clicked item's id is passed unchanged to applyDownloadedSort
 * as the sort key.
 */
class DownloadedSortListener implements View.OnClickListener {
	final DownloadsFragment fragment;

	DownloadedSortListener(DownloadsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Fetched before the switch on every click, including ids that match no case.
		AppPreferences prefs = AppPreferences.getInstance();

		switch (v.getId()) {
		case R.id.action_downloaded_name: {
			fragment.applyDownloadedSort(fragment, prefs,
					R.id.action_downloaded_name);
			// Dismissal comes after the sort call, so an exception from applyDownloadedSort leaves
			// the popup showing.
			fragment.popupWindow.dismiss();
		}
			break;
		case R.id.action_downloaded_date: {
			fragment.applyDownloadedSort(fragment, prefs,
					R.id.action_downloaded_date);
			fragment.popupWindow.dismiss();
		}
			break;
		case R.id.action_downloaded_new: {
			fragment.applyDownloadedSort(fragment, prefs,
					R.id.action_downloaded_new);
			fragment.popupWindow.dismiss();
		}
			break;
		case R.id.action_downloaded_size: {
			fragment.applyDownloadedSort(fragment, prefs,
					R.id.action_downloaded_size);
			fragment.popupWindow.dismiss();
		}
			break;
		default:
			break;
		}
	}
}
