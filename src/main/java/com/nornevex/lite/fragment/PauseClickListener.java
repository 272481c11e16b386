package com.nornevex.lite.fragment;

import android.view.View;

import com.nornevex.lite.util.AppUtils;
import com.easy.downloader.downloads.api.DownloadHelper;

/**
 * Pause button for pending rows.
 */
class PauseClickListener implements View.OnClickListener {

    final DownloadCursorAdapter adapter;
    final long taskId;

    PauseClickListener(DownloadCursorAdapter adapter, long taskId) {
        this.adapter = adapter;
        this.taskId = taskId;
    }

    @Override
    public void onClick(View view) {
        // Marking the id first makes the row render as paused before pauseDownload changes its
        // status. The check keeps one entry per id.
        if (!adapter.fragment.selectedIds.contains(taskId))
            adapter.fragment.selectedIds.add(taskId);
        DownloadHelper.pauseDownload(taskId);
        AppUtils.trackBehavior(adapter.fragment.getActivity(), String.valueOf(5002), false, false);
    }
}
