/*
 * Click handler for the player's back control that logs a "Player"/"Back_Left" analytics event and
 * then closes the hosting activity.
 */
package org.videolan.vlc.video;

import android.view.View;

import com.nornevex.lite.util.AnalyticsHelper;

class BackClickListener implements View.OnClickListener {

    final VideoPlayerActivity activity;

    BackClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsHelper.sendEvent(activity, "Player", "Back_Left", null);
        activity.finish();
    }
}
