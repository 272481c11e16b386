/*
 * Confirms the chooser's current directory. If the activity judges it valid, its absolute path is
 * saved and returned to the caller under the dir_path extra; otherwise the click does nothing.
 */
package com.nornevex.lite.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DirConfirmClickListener implements View.OnClickListener {
    final DownloadDirChooserActivity activity;
    
    DirConfirmClickListener(final DownloadDirChooserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View v) {
        if (activity.isValidDir(activity.currentDir)) {
            activity.saveDirPath(activity.currentDir.getAbsolutePath());
            final Intent intent = new Intent();
            intent.putExtra("dir_path", activity.currentDir.getAbsolutePath());
            // The result is set before finish so the caller receives RESULT_OK together with the
            // path.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
