package com.nornevex.lite.activity;

import android.view.View;

import com.nornevex.lite.R;
import com.nornevex.lite.fragment.DownloadsFragment;
import com.nornevex.lite.prefs.AppPreferences;

/**
 * Sort popup for the downloaded list. The clicked item's id is passed unchanged to sortDownloaded
 * as the sort key.
 */
class DownloadedSortListener implements View.OnClickListener {
	final MyDownloadingActivity activity;

	DownloadedSortListener(MyDownloadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DownloadsFragment df = (DownloadsFragment) activity
				.getSupportFragmentManager().findFragmentByTag(
						DownloadsFragment.class
								.getName());
		AppPreferences dm = AppPreferences.getInstance();

		// Ids not listed here leave the popup open and change nothing.
		switch (v.getId()) {
		case R.id.action_downloaded_name: {
			activity.sortDownloaded(df, dm,
					R.id.action_downloaded_name);
			activity.popupWindow.dismiss();
		}
			break;
		case R.id.action_downloaded_date: {
			activity.sortDownloaded(df, dm,
					R.id.action_downloaded_date);
			activity.popupWindow.dismiss();
		}
			break;
		case R.id.action_downloaded_new: {
			activity.sortDownloaded(df, dm,
					R.id.action_downloaded_new);
			activity.popupWindow.dismiss();
		}
			break;
		case R.id.action_downloaded_size: {
			activity.sortDownloaded(df, dm,
					R.id.action_downloaded_size);
			activity.popupWindow.dismiss();
		}
			break;
		default:
			break;
		}
	}
}
