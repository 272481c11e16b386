/*
 * Click handler that opens the activity's download flow with true and then logs a
 * "Player"/"Download" analytics event.
 */
package org.videolan.vlc.video;

import android.view.View;

import com.nornevex.lite.util.AnalyticsHelper;

class DownloadClickListener implements View.OnClickListener {

    final VideoPlayerActivity activity;

    DownloadClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDownloadFlow(true);
        AnalyticsHelper.sendEvent(activity, "Player", "Download", null);
    }
}
