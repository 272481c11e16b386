/*
 * Turns a clicked downloaded_menu popup item into an action on one download. It dispatches on item
 * id, not position, so hidden items such as mark-as-watched cannot shift the mapping. Share,
 * rename and properties open dialogs; play goes through performAction; delete stores the id in the
 * fragment's action menu and shows it; mark-as-watched updates the store directly.
 */
package com.nornevex.lite.fragment;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.nornevex.lite.R;
import com.nornevex.lite.view.ActionCallback;
import com.nornevex.lite.view.FilePropertiesDialog;
import com.nornevex.lite.view.RenameDialog;
import com.nornevex.lite.view.ShareDialog;
import com.easy.downloader.downloads.api.DownloadHelper;

/**
 * PopupMenu Item Click Handle
 */
class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final DownloadsAdapter adapter;
    final long downloadId;
    final String image;
    final String title;
    final long totalSize;
    final long lastModified;
    final String localFilename;
    final String hint;
    final ActionCallback callback;
    /**
     * Holds the DownloadInfo url string from the row, which the share dialog receives.
     */
    final String extraPath;
    final int fileCategory;
    final String filePath;
    final String displayName;

    PopupMenuItemListener(DownloadsAdapter adapter, long downloadId, String image, String title, long totalSize,
        long lastModified, String localFilename, String hint, ActionCallback callback, String extraPath,
                                 int fileCategory, String filePath, String displayName) {
        this.adapter = adapter;
        this.downloadId = downloadId;
        this.image = image;
        this.title = title;
        this.totalSize = totalSize;
        this.lastModified = lastModified;
        this.localFilename = localFilename;
        this.hint = hint;
        this.callback = callback;
        this.extraPath = extraPath;
        this.fileCategory = fileCategory;
        this.filePath = filePath;
        this.displayName = displayName;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                new ShareDialog(adapter.fragment.getActivity(), extraPath).show();
                break;
            case R.id.mark_as_watched:
                DownloadHelper.markWatched(downloadId);
                break;
            case R.id.change_filename:
                // RenameDialog receives the callback, whose onDataChanged redraws the fragment's
                // current adapter.
                new RenameDialog(adapter.fragment.getActivity(), downloadId, title,
                        localFilename, hint, callback).show();
                break;
            case R.id.properties:
                new FilePropertiesDialog(adapter.fragment.getActivity(), image, title,
                        totalSize, lastModified, localFilename).show();
                break;
            case R.id.play:
                // showPopupMenu fills filePath and displayName with the same local filename and
                // title as localFilename and title.
                adapter.fragment.performAction(fileCategory, filePath,
                        downloadId, displayName);
                break;
            case R.id.delete:
                // The id must be set before show so that onPauseRequested, which reads
                // getSelectedId, acts on this download.
                adapter.fragment.actionMenu.setDownloadId(downloadId);
                adapter.fragment.actionMenu.show();
                adapter.fragment.actionMenu.setConfirmEnabled(true);
                break;
        }
        // Every click, including an id not listed above, is reported as handled.
        return true;
    }
}
