/*
 * Opens the bound video on click through VideoItemHelper.openVideo, which also marks it viewed and
 * logs a scan event.
 */
package com.nornevex.lite.fragment.item;

import android.app.Activity;
import android.view.View;

import com.nornevex.lite.model.VideoItem;

final class VideoClickListener implements View.OnClickListener {

	final Activity activity;
	final VideoItem video;

	VideoClickListener(Activity activity, VideoItem video) {
		this.activity = activity;
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		VideoItemHelper.openVideo(activity, video);
	}

}
