package com.nornevex.lite.activity;

import android.view.View;

import com.nornevex.lite.R;
import com.nornevex.lite.fragment.DownloadsFragment2;
import com.nornevex.lite.prefs.AppPreferences;

/**
 * Sort popup for the active downloads. The clicked item's id is passed unchanged to
 * applyDownloadingSort as the sort key.
 */
class DownloadingSortListener implements View.OnClickListener {
	final DownloadsFragment2 fragment;

	DownloadingSortListener(DownloadsFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AppPreferences prefs = AppPreferences.getInstance();

		// Ids not listed here leave the popup open and change nothing.
		switch (v.getId()) {
		case R.id.action_downloading_date: {
			fragment.applyDownloadingSort(fragment, prefs,
					R.id.action_downloading_date);
			fragment.popupWindow.dismiss();
		}
			break;
		case R.id.action_downloading_status: {
			fragment.applyDownloadingSort(fragment, prefs,
					R.id.action_downloading_status);
			fragment.popupWindow.dismiss();
		}
			break;
		default:
			break;
		}
	}
}
