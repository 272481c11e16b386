/*
 * Handles a long press on a download row with the same menu as the option button. It builds a
 * LongClickCallbackAdapter, then shows a popup menu from API 11 on or an options dialog below
 * that. The popup is anchored to the row's option icon rather than to the pressed row.
 */
package com.nornevex.lite.fragment;

import android.os.Build;
import android.view.View;

import com.nornevex.lite.view.ActionCallback;
import com.easy.downloader.model.DownloadInfo;

/**
 * DownloadItem LongClick Handle
 */
class DownloadItemLongClickListener implements View.OnLongClickListener {
    final DownloadsAdapter adapter;
    /**
     * The option icon from the row's holder. It is used as the popup anchor in place of the
     * long-pressed view that onLongClick receives.
     */
    final View view;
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

    DownloadItemLongClickListener(DownloadsAdapter adapter,
                                         View optionButtonView, long downloadId, int isNew, String image, String title,
                                         long totalSize, long lastModified, String localFilename, String hint,
                                         DownloadInfo extra, int category) {
        this.adapter = adapter;
        this.view = optionButtonView;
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
    public boolean onLongClick(View v) {
        // onDataChanged on this callback redraws the fragment's current adapter after an action
        // such as a rename.
        ActionCallback callback = new LongClickCallbackAdapter(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            adapter.fragment.adapter.showPopupMenu(view, downloadId, isNew,
                    image, title, totalSize, lastModified, localFilename, hint, extra.url, callback, category,
                    localFilename, title);
        } else {
            adapter.fragment.adapter.showOptionsDialog(downloadId, isNew,
                    image, title, totalSize, lastModified, localFilename, hint, extra.url, callback, category,
                    localFilename, title);
        }
        // consume the event so the item's click action does not also run
        return true;
    }
}
