/*
 * Handles a tap on a row's option button in the downloads list. The constructor captures that
 * row's cursor values. onClick passes them to the list adapter, which shows a popup menu or an
 * options dialog, and it supplies an OptionsCallbackAdapter so that later actions can make the
 * list redraw.
 */
package com.nornevex.lite.fragment;

import android.os.Build;
import android.view.View;

import com.nornevex.lite.view.ActionCallback;
import com.easy.downloader.model.DownloadInfo;

class DownloadClickListener implements View.OnClickListener {
	final DownloadsAdapter adapter;
	final long downloadId;
	final int isNew;
	final String image;
	final String title;
	final long totalSize;
	final long lastModified;
	final String localFilename;
	final String hint;
	final DownloadInfo extra;
	final int category;

	DownloadClickListener(DownloadsAdapter downloadsAdapter, long downloadId, int isNew, String image,
                          String title, long totalSize, long lastModified, String localFilename,
						  String hint, DownloadInfo extra, int category) {
		this.adapter = downloadsAdapter;
		this.downloadId = downloadId;
		this.isNew = isNew;
		this.image = image;
		this.title = title;
		this.totalSize = totalSize;
		this.lastModified = lastModified;
		this.localFilename = localFilename;
		this.hint = hint;
		this.extra = extra;
		this.category = category;
	}

	@Override
	public void onClick(View v) {
        // The callback goes on to the menu or dialog handlers, which pass it to the rename dialog.
        ActionCallback callback = new OptionsCallbackAdapter(this);
        // PopupMenu exists from API 11 (Honeycomb). Older devices get a list dialog with the same
        // actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The call goes through the fragment's current adapter, not the one that built this
            // listener, so a list reloaded since binding is still the one used. The popup is
            // anchored to the tapped view v. localFilename and title are passed twice, as path and
            // title and again as filePath and fileTitle.
            adapter.fragment.adapter.showPopupMenu(v, downloadId, isNew,
                    image, title, totalSize, lastModified, localFilename, hint, extra.url, callback, category,
                    localFilename, title);
        } else {
            adapter.fragment.adapter.showOptionsDialog(downloadId, isNew,
                    image, title, totalSize, lastModified, localFilename, hint, extra.url, callback, category,
                    localFilename, title);
        }
	}
}
