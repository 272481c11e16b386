/*
 * Handles a plain tap on a download row by passing its category, local file name, id and title to
 * DownloadsFragment.performAction, which installs or plays the file and marks it watched.
 */
package com.nornevex.lite.fragment;

import android.view.View;

class DownloadItemClickListener implements View.OnClickListener {
	final DownloadsAdapter adapter;
	final int category;
	final String filename;
	final long downloadId;
	final String title;

	DownloadItemClickListener(DownloadsAdapter downloadsAdapter,
			int category, String filename, long downloadId, String title) {
		this.adapter = downloadsAdapter;
		this.category = category;
		this.filename = filename;
		this.downloadId = downloadId;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.performAction(category, filename, downloadId, title);
	}
}
