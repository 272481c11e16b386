/*
 * Opens a channel card's video and logs a Home_H event whose label is the video's index in its
 * channel; index 3 for video id 42 sends label 3 and value 42_item.
 */
package com.nornevex.lite.fragment.item;

import android.app.Activity;
import android.view.View;

import com.nornevex.lite.model.VideoItem;
import com.nornevex.lite.util.AnalyticsHelper;

final class ChannelItemClickListener implements View.OnClickListener {

    final Activity activity;
    final VideoItem video;
    final int position;

    ChannelItemClickListener(Activity activity, VideoItem video, int position) {
        this.activity = activity;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        VideoItemHelper.openVideo(activity, video);
        AnalyticsHelper.sendEvent(activity, "Home_H", String.valueOf(position), "" + video.getId() + "_item");
    }
}
