/*
 * Click handler that forwards a tap to the download-path activity's primary path choice; it keeps
 * no state of its own.
 */
package com.nornevex.lite.activity;

import android.view.View;

class ChooseDownloadPathClickListener implements View.OnClickListener {
    final ChooseDownloadPathActivity activity;

    ChooseDownloadPathClickListener(final ChooseDownloadPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.choosePrimaryPath();
    }
}
