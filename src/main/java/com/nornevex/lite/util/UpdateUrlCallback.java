/*
 * Finishes updateDownloadUrl once JsEvaluator returns the computed signature, for the download
 * with the stored id.
 */
package com.nornevex.lite.util;

import android.util.Log;

import com.easy.downloader.downloads.DownloadManager2;
import com.easy.downloader.downloads.api.DownloadHelper;
import com.evgenii.jsevaluator.interfaces.JsCallback;

final class UpdateUrlCallback implements JsCallback {

    final String originalUrl;
    final String signature;
    final long id;

    UpdateUrlCallback(String originalUrl, String signature, long id) {
        this.originalUrl = originalUrl;
        this.signature = signature;
        this.id = id;
    }

    @Override
    public void onResult(String newSignature) {
        // Every literal occurrence of the old signature in the URL is replaced by the result; the
        // rest of the URL stays as extracted.
        String newUrl = originalUrl.replace(signature, newSignature);
        Log.i("UpdateUrl", "new:" + newUrl);
        // The manager gets the new URL before restartDownload is called, the same order as the
        // direct path.
        DownloadManager2.getInstance().updateUrl(id, newUrl);
        DownloadHelper.restartDownload(id);
    }
}
