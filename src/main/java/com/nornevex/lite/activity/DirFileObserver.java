/*
 * Watches a path for the masked file events. Each event is logged, and because FileObserver calls
 * back on a background thread, the directory list refresh is posted to the UI thread.
 */
package com.nornevex.lite.activity;

import android.os.FileObserver;

class DirFileObserver extends FileObserver {
    final DownloadDirChooserActivity activity;
    
    DirFileObserver(final DownloadDirChooserActivity activity, final String path, final int mask) {
        super(path, mask);
        this.activity = activity;
    }
    
    @Override
    public void onEvent(final int event, final String path) {
        DownloadDirChooserActivity.log("FileObserver received event %d", new Object[]{event});
        activity.runOnUiThread(new DirRefreshRunnable(this));
    }
}
