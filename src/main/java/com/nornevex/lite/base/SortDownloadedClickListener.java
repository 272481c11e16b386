/*
 * Click handler for the four downloaded-sort rows in DownloadBaseFragment's popup. It applies the
 * clicked row's sort through applyDownloadedSort with the shared AppPreferences, then dismisses
 * the popup.
 */
package com.nornevex.lite.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.nornevex.lite.R;
import com.nornevex.lite.prefs.AppPreferences;
import com.nornevex.lite.fragment.DownloadsFragment;

class SortDownloadedClickListener implements View.OnClickListener {

    final DownloadBaseFragment fragment;

    SortDownloadedClickListener(DownloadBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppPreferences pref = AppPreferences.getInstance();
        Fragment downloadsFragment = null;
        // Only a DownloadsFragment host acts. For any other host, and for unknown row ids, a click
        // does nothing and the popup stays open.
        if (this.fragment instanceof DownloadsFragment) {
            downloadsFragment = this.fragment;
        }
        if (downloadsFragment != null) {
            switch (view.getId()) {
                case R.id.action_downloaded_date:
                    this.fragment.applyDownloadedSort(downloadsFragment, pref, R.id.action_downloaded_date);
                    // The popup is dismissed only after the sort has been saved and the list
                    // reloaded.
                    this.fragment.popupWindow.dismiss();
                    break;
                case R.id.action_downloaded_new:
                    this.fragment.applyDownloadedSort(downloadsFragment, pref, R.id.action_downloaded_new);
                    this.fragment.popupWindow.dismiss();
                    break;
                case R.id.action_downloaded_size:
                    this.fragment.applyDownloadedSort(downloadsFragment, pref, R.id.action_downloaded_size);
                    this.fragment.popupWindow.dismiss();
                    break;
                case R.id.action_downloaded_name:
                    this.fragment.applyDownloadedSort(downloadsFragment, pref, R.id.action_downloaded_name);
                    this.fragment.popupWindow.dismiss();
                    break;
            }
        }
    }
}
