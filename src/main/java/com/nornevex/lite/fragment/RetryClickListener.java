/*
 * Restarts a failed download from the row's button. If the stored real status passes
 * isRetryableStatus, the row is redrawn at once as running, with 0KB/s text in the red_e62117
 * color and the pause icon, and the app's refreshDownloadUrl is called. Otherwise the library's
 * startDownload restarts the task. Both branches record the same tracking event.
 */
package com.nornevex.lite.fragment;

import android.view.View;

import com.nornevex.lite.R;
import com.nornevex.lite.broadcast.DownloadBroadcastReceiver;
import com.nornevex.lite.broadcast.DownloadMessageHandler;
import com.nornevex.lite.util.AppUtils;
import com.easy.downloader.downloads.api.DownloadHelper;

class RetryClickListener implements View.OnClickListener {

    final DownloadCursorAdapter adapter;
    final int status;
    final ViewHolder holder;
    final long taskId;
    RetryClickListener(DownloadCursorAdapter adapter, int status, ViewHolder holder, long taskId) {
        this.adapter = adapter;
        this.status = status;
        this.holder = holder;
        this.taskId = taskId;
    }
    @Override
    public void onClick(View view) {
        if (DownloadBroadcastReceiver.isRetryableStatus(status)) {
            holder.stateView.setTextColor(adapter.fragment.getResources().getColor(R.color.red_e62117));
            holder.stateView.setText("0KB/s");
            holder.buttonIcon.setImageResource(R.drawable.pause_icon);
            // Fully qualified because the imported DownloadHelper is the library class, not this
            // app's helper.
            com.nornevex.lite.util.DownloadHelper.refreshDownloadUrl(adapter.fragment.getActivity(), taskId, new DownloadMessageHandler(null, adapter.fragment.getActivity()));
        } else {
            DownloadHelper.startDownload(adapter.fragment.getActivity(), taskId);
        }
        AppUtils.trackBehavior(adapter.fragment.getActivity(), String.valueOf(5004), false, false);
    }
}
