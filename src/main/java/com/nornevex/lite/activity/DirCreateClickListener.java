/*
 * Click handler that asks the directory chooser activity to show its create-directory dialog; no
 * other work is done here.
 */
package com.nornevex.lite.activity;

import android.view.View;

class DirCreateClickListener implements View.OnClickListener {
    final DownloadDirChooserActivity activity;
    
    DirCreateClickListener(final DownloadDirChooserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View v) {
        activity.showCreateDirDialog();
    }
}
