/*
 * Stores the new download's id in AppPreferences under the offered versionCode, where
 * DownloadClickListener and UpdateChecker.refreshDownloadProgress later look it up.
 */
package com.nornevex.lite.util;

import com.nornevex.lite.prefs.AppPreferences;
import com.easy.downloader.downloads.api.DownloadCallback;

class DownloadStartCallback implements DownloadCallback {

    final DownloadClickListener parent;

    DownloadStartCallback(DownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDownloadAdded(long id) {
        AppPreferences.getInstance().setUpdateDownloadId(parent.updateInfo.versionCode, id);
    }
}
