/*
 * Opens the row's popup menu on a long press. The menu is anchored to the row's action button
 * rather than the pressed view and uses the task id, displayed status and real status captured
 * when getView bound the row.
 */
package com.nornevex.lite.fragment;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

    final DownloadCursorAdapter adapter;
    final View anchorView;
    final long taskId;
    final int status;
    final int realStatus;
    final ViewHolder holder;
    ItemLongClickListener(DownloadCursorAdapter adapter, View anchorView, long taskId, int status, int realStatus, ViewHolder holder) {
        this.adapter = adapter;
        this.anchorView = anchorView;
        this.taskId = taskId;
        this.status = status;
        this.realStatus = realStatus;
        this.holder = holder;
    }
    
    @Override
    public boolean onLongClick(View view) {
        adapter.showPopupMenu(anchorView, taskId, status, realStatus, holder);
        // Returning false reports the long press as not consumed.
        return false;
    }
}
