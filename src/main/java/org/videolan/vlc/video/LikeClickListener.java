/*
 * Toggles a like flag on click, swapping the button icon and passing the new state with the video
 * id to the activity.
 */
package org.videolan.vlc.video;

import android.view.View;

import com.nornevex.lite.R;

class LikeClickListener implements View.OnClickListener {

    final VideoPlayerActivity activity;
    boolean liked;

    LikeClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
        liked = false;
    }

    @Override
    public void onClick(View v) {
        // Icon follows the old value: false shows the selected icon, then the flag becomes true.
        activity.likeButton.setImageResource(liked ?
                R.drawable.ic_like_unselected : R.drawable.ic_like_selected);
        liked = !liked;
        activity.setLiked(activity.videoId, liked);
    }
}
