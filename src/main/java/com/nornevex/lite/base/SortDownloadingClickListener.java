/*
 * Click handler for the two downloading-sort rows in DownloadBaseFragment's popup. It passes the
 * clicked row id to applyDownloadingSort, then dismisses the popup.
 */
package com.nornevex.lite.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.nornevex.lite.R;
import com.nornevex.lite.prefs.AppPreferences;
import com.nornevex.lite.fragment.DownloadsFragment2;

class SortDownloadingClickListener implements View.OnClickListener {

    final DownloadBaseFragment fragment;

    SortDownloadingClickListener(DownloadBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppPreferences pref = AppPreferences.getInstance();
        Fragment downloadsFragment = null;
        // Only a DownloadsFragment2 host acts. Otherwise, and for other row ids, the click does
        // nothing and the popup stays open.
        if (this.fragment instanceof DownloadsFragment2) {
            downloadsFragment = this.fragment;
        }
        if (downloadsFragment != null) {
            switch (view.getId()) {
                case R.id.action_downloading_date:
                    this.fragment.applyDownloadingSort(downloadsFragment, pref, R.id.action_downloading_date);
                    this.fragment.popupWindow.dismiss();
                    break;
                case R.id.action_downloading_status:
                    this.fragment.applyDownloadingSort(downloadsFragment, pref, R.id.action_downloading_status);
                    this.fragment.popupWindow.dismiss();
                    break;
            }
        }
    }
}
