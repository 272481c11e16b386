/*
 * Maps a position chosen in the options dialog, shown below API 11, to an action on one download.
 * Positions 0 to 3 mean play or install through performAction, delete through the fragment's
 * action menu, the properties dialog, and the rename dialog. Position 4 depends on which array
 * showOptionsDialog picked, so the isNew passed in must match that choice. The fields come from
 * showOptionsDialog: localFilename and filePath both carry the row's local filename, title and
 * displayName carry its title, and extra carries the DownloadInfo url.
 */
package com.nornevex.lite.fragment;

import android.content.DialogInterface;

import com.nornevex.lite.view.ActionCallback;
import com.nornevex.lite.view.FilePropertiesDialog;
import com.nornevex.lite.view.RenameDialog;
import com.nornevex.lite.view.ShareDialog;
import com.easy.downloader.downloads.api.DownloadHelper;

/**
 * Options Dialog Click Handle
 */
class OptionsDialogListener implements DialogInterface.OnClickListener {
    final DownloadsAdapter adapter;
    final int fileCategory;
    final String localFilename;
    final long downloadId;
    final String title;
    final String image;
    final String displayName;
    final long totalSize;
    final long lastModified;
    final String filePath;
    final String hint;
    final ActionCallback callback;
    final int isNew;
    final String extra;

    OptionsDialogListener(DownloadsAdapter adapter, int fileCategory, String localFilename, long downloadId,
        String title, String image, String displayName, long totalSize, long lastModified, String filePath,
        String hint, ActionCallback callback, int isNew, String extra) {
        this.adapter = adapter;
        this.fileCategory = fileCategory;
        this.localFilename = localFilename;
        this.downloadId = downloadId;
        this.title = title;
        this.image = image;
        this.displayName = displayName;
        this.totalSize = totalSize;
        this.lastModified = lastModified;
        this.filePath = filePath;
        this.hint = hint;
        this.callback = callback;
        this.isNew = isNew;
        this.extra = extra;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog can outlive the fragment. Once the fragment is detached, no action runs,
        // since every branch needs its activity or its action menu.
        if (adapter.fragment.isAdded()) {
            switch (which) {
                case 0:
                    adapter.fragment.performAction(fileCategory, localFilename,
                            downloadId, title);
                    break;
                case 1:
                    // The id is stored before show so that onPauseRequested, which reads
                    // getSelectedId, deletes this download.
                    adapter.fragment.actionMenu.setDownloadId(downloadId);
                    adapter.fragment.actionMenu.show();
                    adapter.fragment.actionMenu.setConfirmEnabled(true);
                    break;
                case 2:
                    new FilePropertiesDialog(adapter.fragment.getActivity(), image,
                            displayName, totalSize, lastModified, filePath).show();
                    break;
                case 3:
                    // RenameDialog receives the callback, whose onDataChanged makes the fragment's
                    // adapter redraw.
                    new RenameDialog(adapter.fragment.getActivity(), downloadId, displayName,
                            filePath, hint, callback).show();
                    break;
                // Index 4 depends on the array. With isNew 0 the longer array is shown, and index
                // 4 calls markWatched. Otherwise the shorter array is shown, and index 4 is
                // share.
                case 4:
                    if (isNew == 0) {
                        DownloadHelper.markWatched(downloadId);
                    } else {
                        new ShareDialog(adapter.fragment.getActivity(), extra).show();
                    }
                    break;
                case 5:
                    // Position 5 also shares the url string held in extra.
                    new ShareDialog(adapter.fragment.getActivity(), extra).show();
                    break;
            }
        }
    }
}
