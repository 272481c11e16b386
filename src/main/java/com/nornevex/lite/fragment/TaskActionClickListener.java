/*
 * Resumes a task whose status matches none of the cases in getView, then tracks the event. Unlike
 * the pause and start listeners, it leaves selectedIds unchanged.
 */
package com.nornevex.lite.fragment;

import android.view.View;

import com.nornevex.lite.util.AppUtils;
import com.easy.downloader.downloads.api.DownloadHelper;

class TaskActionClickListener implements View.OnClickListener {

    final DownloadCursorAdapter adapter;
    final long taskId;
    
    TaskActionClickListener(DownloadCursorAdapter adapter, long taskId) {
        this.adapter = adapter;
        this.taskId = taskId;
    }
    
    @Override
    public void onClick(View view) {
        DownloadHelper.resumeDownload(taskId);
        AppUtils.trackBehavior(adapter.fragment.getActivity(), String.valueOf(5004), false, false);
    }
}
