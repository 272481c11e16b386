/*
 * Click handler that dismisses the directory chooser's current dialog, which must already exist
 * when the click arrives.
 */
package com.nornevex.lite.activity;

import android.view.View;

class DirDismissClickListener implements View.OnClickListener {
    final DownloadDirChooserActivity activity;
    
    DirDismissClickListener(final DownloadDirChooserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View v) {
        activity.dialog.dismiss();
    }
}
