package com.nornevex.lite.activity;

import android.view.View;

import com.nornevex.lite.R;
import com.nornevex.lite.fragment.DownloadingFragment;
import com.easy.downloader.downloads.api.DownloadHelper;

/**
 * Popup actions that start or pause every download.
 */
class DownloadingActionListener implements View.OnClickListener {
	final MyDownloadingActivity activity;

	DownloadingActionListener(MyDownloadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DownloadingFragment df = (DownloadingFragment) activity
				.getSupportFragmentManager().findFragmentByTag(
						DownloadingFragment.class
								.getName());

		switch (v.getId()) {
		// Start all also selects every row in the fragment, and pause all clears the selection.
		// Other ids leave the popup open.
		case R.id.action_all_start: {
			df.selectAll();
			DownloadHelper.resumeAll();
			activity.popupWindow.dismiss();
		}
			break;
		case R.id.action_all_pause: {
			df.clearSelection();
			DownloadHelper.pauseAll();
			activity.popupWindow.dismiss();
		}
			break;
		default:
			break;
		}
	}
}
