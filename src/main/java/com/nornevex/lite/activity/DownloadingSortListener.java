package com.nornevex.lite.activity;

import android.view.View;

import com.nornevex.lite.R;
import com.nornevex.lite.fragment.DownloadingFragment;
import com.nornevex.lite.prefs.AppPreferences;

/**
 * Sort popup for the active downloads. The clicked item's id is passed unchanged to
 * sortDownloading as the sort key.
 */
class DownloadingSortListener implements View.OnClickListener {
	final MyDownloadingActivity activity;

	DownloadingSortListener(MyDownloadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DownloadingFragment df = (DownloadingFragment) activity
				.getSupportFragmentManager().findFragmentByTag(
						DownloadingFragment.class
								.getName());
		AppPreferences dm = AppPreferences.getInstance();

		// Ids not listed here leave the popup open and change nothing.
		switch (v.getId()) {
		case R.id.action_downloading_date: {
			activity.sortDownloading(df, dm,
					R.id.action_downloading_date);
			activity.popupWindow.dismiss();
		}
			break;
		case R.id.action_downloading_status: {
			activity.sortDownloading(df, dm,
					R.id.action_downloading_status);
			activity.popupWindow.dismiss();
		}
			break;
		default:
			break;
		}
	}
}
