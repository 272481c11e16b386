/*
 * Click handler that finishes the directory chooser without setting a result here, so no path is
 * returned from this click.
 */
package com.nornevex.lite.activity;

import android.view.View;

class DownloadDirCancelListener implements View.OnClickListener { 
    final DownloadDirChooserActivity activity;

    DownloadDirCancelListener(final DownloadDirChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
