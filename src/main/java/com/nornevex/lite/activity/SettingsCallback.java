/*
 * Update-check listener that shows the settings fragment's new-version icon when an update exists
 * and removes it from layout (GONE) when none does; the record argument is not read.
 */
package com.nornevex.lite.activity;

import android.view.View;

import com.nornevex.lite.fragment.SettingsFragment;
import com.nornevex.lite.model.DownloadRecord;
import com.nornevex.lite.util.UpdateListener;

class SettingsCallback implements UpdateListener {
	final SettingsFragment fragment;

	SettingsCallback(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUpdateAvailable(DownloadRecord newest) {
		fragment.updateNewIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNoUpdate() {
		fragment.updateNewIcon.setVisibility(View.GONE);
	}
}
