/*
 * Forwards extraction results to the activity's handler as messages: 1 for a found source URL, 2
 * for success, 3 for failure, -1 for an unsupported URL.
 */
package org.videolan.vlc.video;

import android.text.TextUtils;

import com.nornevex.lite.util.DownloadHelper;
import com.nornevex.lite.util.ExtractListener;
import com.fensadex.model.VideoInfo;

class DownloadCallback implements ExtractListener {

    final VideoPlayerActivity activity;
    /**
     * Set before the retry, so a second unsupported result is reported instead of extracting
     * again.
     */
    boolean retried;

    DownloadCallback(VideoPlayerActivity activity) {
        this.activity = activity;
        retried = false;
    }

    @Override
    public void onSourceFound(String url) {
        activity.handler.sendMessage(activity.handler.obtainMessage(1, url));
    }

    @Override
    public void onExtractSuccess(VideoInfo videoInfo) {
        activity.handler.sendMessage(activity.handler.obtainMessage(2, videoInfo));
    }

    @Override
    public void onExtractFailed(String errorMessage) {
        activity.handler.sendMessage(activity.handler.obtainMessage(3, errorMessage));
    }

    @Override
    public void onUnsupportedUrl(String url) {
        // Retry once with the activity's video URL before reporting the failure
        if (retried || TextUtils.isEmpty(activity.videoUrl)) {
            activity.handler.sendMessage(activity.handler.obtainMessage(-1, url));
        } else {
            retried = true;
            // Passes itself as listener, so the retry's results come back through this same
            // callback.
            DownloadHelper.extractUrl(activity, activity.videoUrl, this);
        }
    }
}
