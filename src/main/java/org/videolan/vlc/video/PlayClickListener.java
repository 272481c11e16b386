/*
 * Click handler that only delegates to the activity's playVideo method.
 */
package org.videolan.vlc.video;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final VideoPlayerActivity activity;

    PlayClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playVideo();
    }
}
