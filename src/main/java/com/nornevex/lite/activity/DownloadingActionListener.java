package com.nornevex.lite.activity;

import android.view.View;

import com.nornevex.lite.R;
import com.nornevex.lite.fragment.DownloadsFragment2;
import com.easy.downloader.downloads.api.DownloadHelper;

/**
 * Popup actions that start or pause every download.
 */
class DownloadingActionListener implements View.OnClickListener {
	final DownloadsFragment2 fragment;

	DownloadingActionListener(DownloadsFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Pause all also marks every row in the fragment as paused, and start all clears the
		// marks. Other ids leave the popup open.
		case R.id.action_all_pause: {
			fragment.selectAll();
			DownloadHelper.pauseAll();
			fragment.popupWindow.dismiss();
		}
			break;
		case R.id.action_all_start: {
			fragment.clearSelection();
			DownloadHelper.resumeAll();
			fragment.popupWindow.dismiss();
		}
			break;
		default:
			break;
		}
	}
}
