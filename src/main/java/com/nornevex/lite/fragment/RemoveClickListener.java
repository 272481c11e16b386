/*
 * Starts a paused task from its row button. Removing the id from selectedIds ends the paused
 * override in getView, then startDownload runs the task and the event is tracked.
 */
package com.nornevex.lite.fragment;

import android.view.View;

import com.nornevex.lite.util.AppUtils;
import com.easy.downloader.downloads.api.DownloadHelper;

class RemoveClickListener implements View.OnClickListener {

    final DownloadCursorAdapter adapter;
    final long taskId;
    RemoveClickListener(DownloadCursorAdapter adapter, long taskId) {
        this.adapter = adapter;
        this.taskId = taskId;
    }
    @Override
    public void onClick(View view) {
        adapter.fragment.selectedIds.remove(Long.valueOf(taskId));
        DownloadHelper.startDownload(adapter.fragment.getActivity(), taskId);
        AppUtils.trackBehavior(adapter.fragment.getActivity(), String.valueOf(5004), false, false);
    }
}
