/*
 * Pauses a running task from its row button. The id is added to selectedIds once, so getView draws
 * the row as paused right away; then pauseDownload is called and the event is tracked.
 */
package com.nornevex.lite.fragment;

import android.view.View;

import com.nornevex.lite.util.AppUtils;
import com.easy.downloader.downloads.api.DownloadHelper;

class PauseTaskClickListener implements View.OnClickListener {

    final DownloadCursorAdapter adapter;
    final long taskId;

    PauseTaskClickListener(DownloadCursorAdapter adapter, long taskId) {
        this.adapter = adapter;
        this.taskId = taskId;
    }

    @Override
    public void onClick(View view) {
        if (!adapter.fragment.selectedIds.contains(taskId))
            adapter.fragment.selectedIds.add(taskId);
        DownloadHelper.pauseDownload(taskId);
        AppUtils.trackBehavior(adapter.fragment.getActivity(), String.valueOf(5002), false, false);
    }
}
