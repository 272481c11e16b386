package com.nornevex.lite.activity;

import android.view.View;

import com.nornevex.lite.fragment.SettingsFragment;
import com.nornevex.lite.model.DownloadRecord;
import com.nornevex.lite.util.UpdateListener;

/**
 * Shows the settings "new" badge when an update is found and hides it when none is found.
 */
class SettingsCallback implements UpdateListener {
	final SettingsFragment activity;

	SettingsCallback(SettingsFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateAvailable(DownloadRecord newest) {
		activity.updateNewIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNoUpdate() {
		activity.updateNewIcon.setVisibility(View.GONE);
	}
}
