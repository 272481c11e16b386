/*
 * Click handler that asks the directory chooser to refresh its current directory; all the work
 * happens in refreshCurrentDir.
 */
package com.nornevex.lite.activity;

import android.view.View;

class DirRefreshClickListener implements View.OnClickListener {
    final DownloadDirChooserActivity activity;
    
    DirRefreshClickListener(final DownloadDirChooserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View v) {
        activity.refreshCurrentDir();
    }
}
