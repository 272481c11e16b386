/*
 * Handles the long-press popup of one download row, with the same effects as the row's buttons.
 * Delete opens actionMenu for the task, download drops the id from selectedIds and starts it,
 * pause marks the id and pauses it, and retry either refreshes the URL or restarts. The status
 * field holds the row's real status, and only retry reads it. Every click is reported as handled,
 * including item ids not listed here.
 */
package com.nornevex.lite.fragment;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.nornevex.lite.R;
import com.nornevex.lite.broadcast.DownloadBroadcastReceiver;
import com.nornevex.lite.broadcast.DownloadMessageHandler;
import com.nornevex.lite.util.AppUtils;
import com.easy.downloader.downloads.api.DownloadHelper;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final DownloadCursorAdapter adapter;
    final long taskId;
    final int status;
    final ViewHolder holder;

    MenuItemClickListener(DownloadCursorAdapter adapter, long taskId, int status, ViewHolder holder) {
        this.adapter = adapter;
        this.taskId = taskId;
        this.status = status;
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.delete:
                adapter.fragment.actionMenu.setTaskId(taskId);
                adapter.fragment.actionMenu.show();
                adapter.fragment.actionMenu.setChecked(false);
                break;
            case R.id.download:
                // Removing the boxed id lifts the paused display override before the task starts.
                adapter.fragment.selectedIds.remove(Long.valueOf(taskId));
                DownloadHelper.startDownload(adapter.fragment.getActivity(), taskId);
                AppUtils.trackBehavior(adapter.fragment.getActivity(), String.valueOf(5004), false, false);
                break;
            case R.id.pause:
                // The id is added only when absent, so it appears once in the shared list.
                if (!adapter.fragment.selectedIds.contains(taskId))
                    adapter.fragment.selectedIds.add(taskId);
                DownloadHelper.pauseDownload(taskId);
                AppUtils.trackBehavior(adapter.fragment.getActivity(), String.valueOf(5002), false, false);
                break;
            case R.id.retry:
                if (DownloadBroadcastReceiver.isRetryableStatus(status)){
                    // The row is redrawn as running at once, without waiting for the cursor to
                    // change.
                    holder.stateView.setTextColor(adapter.fragment
                            .getResources().getColor(R.color.red_e62117));
                    holder.stateView.setText("0KB/s");
                    holder.buttonIcon.setImageResource(R.drawable.pause_icon);
                    // The app's own DownloadHelper is written out in full because the imported
                    // name refers to the library class.
                    com.nornevex.lite.util.DownloadHelper.refreshDownloadUrl(adapter.fragment.getActivity(), taskId, new DownloadMessageHandler(null, adapter.fragment.getActivity()));
                }else{
                    DownloadHelper.startDownload(adapter.fragment.getActivity(), taskId);
                }
                AppUtils.trackBehavior(adapter.fragment.getActivity(), String.valueOf(5004), false, false);
                break;
        }
        return true;
    }
}
