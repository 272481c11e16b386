/*
 * Receives the result of a SettingsFragment update check: it shows the new-version icon when an
 * update is available and hides it otherwise, without reading the update info.
 */
package com.nornevex.lite.fragment;

import android.view.View;

import com.nornevex.lite.model.DownloadRecord;
import com.nornevex.lite.util.UpdateListener;

class SettingsUpdateListener implements UpdateListener {
    final SettingsFragment settingsFragment;

    SettingsUpdateListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onUpdateAvailable(DownloadRecord info) {
        settingsFragment.updateNewIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoUpdate() {
        settingsFragment.updateNewIcon.setVisibility(View.GONE);
    }
}
