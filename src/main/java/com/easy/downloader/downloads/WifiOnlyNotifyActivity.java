/*
 * Asks what to do with one download held for Wi-Fi, applies the answer through DownloadManager2,
 * then closes.
 */
package com.easy.downloader.downloads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.easy.downloader.ResourceIds;

/**
 * Shown when a download is queued on a mobile network while Wi-Fi only is set: start it now on
 * mobile data, keep it queued for Wi-Fi, or cancel it.
 */
public class WifiOnlyNotifyActivity extends Activity implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {

    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 stands for a missing extra and is passed to DownloadManager2 unchanged.
        id = getIntent().getLongExtra("id", -1);
        new AlertDialog.Builder(this)
                .setTitle(ResourceIds.wifi_required_title)
                .setMessage(ResourceIds.wifi_required_body)
                .setPositiveButton(ResourceIds.button_start_now, this)
                .setNeutralButton(ResourceIds.button_queue_for_wifi, this)
                .setNegativeButton(ResourceIds.button_cancel_download, this)
                .setOnCancelListener(this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Start now allows mobile data for this download, and cancel deletes it. The neutral
        // button and dismissing the dialog change nothing, so the download stays queued for Wi-Fi.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            DownloadManager2.getInstance().allowMobile(id);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            DownloadManager2.getInstance().delete(true, id);
        }
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }
}
