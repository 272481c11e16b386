/*
 * Finishes startDownload's queueing once JsEvaluator returns the computed signature, holding every
 * argument the direct addDownload call would use.
 */
package com.nornevex.lite.util;

import android.content.Context;

import com.nornevex.lite.activity.TabsActivity;
import com.easy.downloader.downloads.api.DownloadHelper;
import com.evgenii.jsevaluator.interfaces.JsCallback;
import com.fensadex.model.VideoInfo;

import java.util.HashMap;

final class SignatureCallback implements JsCallback {

    final String originalUrl;
    final String signature;
    final Context context;
    final String fileName;
    final VideoInfo source;
    final String extraInfo;
    final HashMap httpHeaders;

    SignatureCallback(String originalUrl, String signature, Context context, String fileName, VideoInfo source, String extraInfo, HashMap httpHeaders) {
        this.originalUrl = originalUrl;
        this.signature = signature;
        this.context = context;
        this.fileName = fileName;
        this.source = source;
        this.extraInfo = extraInfo;
        this.httpHeaders = httpHeaders;
    }

    @Override
    public void onResult(String newSignature) {
        // String.replace swaps every literal occurrence of the old signature, so a URL with
        // 'signature=abc' and result 'xyz' becomes 'signature=xyz'. The download is then queued
        // with the same fixed arguments as startDownload's direct path.
        String newUrl = originalUrl.replace(signature, newSignature);
        DownloadHelper.addDownload(context, newUrl, fileName, source.getIcon(), 2, 5,
                context.getPackageName(), TabsActivity.class.getName(), extraInfo, httpHeaders);
    }
}
