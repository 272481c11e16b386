/*
 * Refreshes the fragment's storage info on each change notification, delivered through a Handler
 * bound to the constructing thread's looper.
 */
package com.nornevex.lite.activity;

import android.database.ContentObserver;
import android.os.Handler;

import com.nornevex.lite.base.DownloadBaseFragment;

class DownloadingObserver extends ContentObserver {
	final DownloadBaseFragment fragment;

	public DownloadingObserver(DownloadBaseFragment fragment) {
		super(new Handler());
		this.fragment = fragment;
	}

	@Override
	public void onChange(boolean selfChange) {
		fragment.updateStorageInfo();
	}
}
