/*
 * Calls refreshDownloadProgress(true) on the UpdateChecker whenever the watched download content
 * changes, delivering changes through a Handler bound to the constructing thread.
 */
package com.nornevex.lite.util;

import android.database.ContentObserver;
import android.os.Handler;

class DownloadObserver extends ContentObserver {

    final UpdateChecker checker;

    public DownloadObserver(UpdateChecker checker) {
        super(new Handler());
        this.checker = checker;
    }

    @Override
    public void onChange(boolean selfChange) {
        checker.refreshDownloadProgress(true);
    }
}
