/*
 * Click handler for the pause-all and start-all rows in the control section of
 * DownloadBaseFragment's popup; both rows dismiss the popup after acting.
 */
package com.nornevex.lite.base;

import android.view.View;

import com.nornevex.lite.R;
import com.nornevex.lite.fragment.DownloadsFragment2;
import com.easy.downloader.downloads.api.DownloadHelper;

class ControlClickListener implements View.OnClickListener {

    final DownloadBaseFragment fragment;

    ControlClickListener(DownloadBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_all_pause:
                // Only a DownloadsFragment2 host acts. Pause-all selects every row and calls
                // DownloadHelper.pauseAll; start-all clears the selection and calls resumeAll.
                if (fragment instanceof DownloadsFragment2) {
                    ((DownloadsFragment2) this.fragment).selectAll();
                    DownloadHelper.pauseAll();
                }
                fragment.popupWindow.dismiss();
                break;
            case R.id.action_all_start:
                if (fragment instanceof DownloadsFragment2) {
                    ((DownloadsFragment2) this.fragment).clearSelection();
                    DownloadHelper.resumeAll();
                }
                fragment.popupWindow.dismiss();
                break;
        }
    }

}
