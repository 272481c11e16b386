/*
 * Handles a row's option button by passing its task id to the fragment's actionMenu, showing that
 * menu and clearing its check, as the popup's delete item does.
 */
package com.nornevex.lite.fragment;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final DownloadCursorAdapter adapter;
    final long taskId;
    DeleteClickListener(DownloadCursorAdapter adapter, long taskId) {
        this.adapter = adapter;
        this.taskId = taskId;
    }
    
    @Override
    public void onClick(View view) {
        adapter.fragment.actionMenu.setTaskId(taskId);
        adapter.fragment.actionMenu.show();
        adapter.fragment.actionMenu.setChecked(false);
    }
}
