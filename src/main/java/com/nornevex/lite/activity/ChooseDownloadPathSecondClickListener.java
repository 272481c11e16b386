/*
 * Click handler that forwards a tap to the download-path activity's secondary path choice; it
 * keeps no state of its own.
 */
package com.nornevex.lite.activity;

import android.view.View;

class ChooseDownloadPathSecondClickListener implements View.OnClickListener {
    final ChooseDownloadPathActivity activity;

    ChooseDownloadPathSecondClickListener(final ChooseDownloadPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.chooseSecondaryPath();
    }
}
