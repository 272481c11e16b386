package com.nornevex.lite.activity;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Refreshes the SD card usage bar and texts whenever observed content changes.
 */
class DownloadingObserver extends ContentObserver {
	final MyDownloadingActivity activity;

	public DownloadingObserver(MyDownloadingActivity activity) {
		// new Handler() binds to the current thread's Looper, so this must be built on a thread
		// that has one.
		super(new Handler());
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		MyDownloadingActivity.access$2400(activity, activity.sdBar,
				activity.sdUsedText, activity.sdAvailableText);
	}
}
