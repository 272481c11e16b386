/*
 * Receives the result of a download URL refresh. A what of 1 carries the new VideoInfo in obj and
 * the id, format and quality in its data bundle, and updates the stored URL; any larger what
 * restarts that download by id.
 */
package com.nornevex.lite.broadcast;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nornevex.lite.util.DownloadHelper;
import com.fensadex.model.VideoInfo;

public class DownloadMessageHandler extends Handler {
    DownloadBroadcastReceiver receiver;
    Context context;

    public DownloadMessageHandler(DownloadBroadcastReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        if (msg.what == 1) {
            Bundle bundle = msg.getData();
            long id = bundle.getLong("id");
            String dlFormat = bundle.getString("f");
            String dlQuality = bundle.getString("q");
            VideoInfo info = (VideoInfo) msg.obj;
            DownloadHelper.updateDownloadUrl(context, id, dlFormat, dlQuality, info);
        } else if (msg.what > 1) {
            long id = msg.getData().getLong("id");
            com.easy.downloader.downloads.api.DownloadHelper.restartDownload(id);
        }

        // Any positive what drops the receiver and context so they are not held after the retry
        // ends; a what of 0 or below leaves them.
        if (msg.what > 0) {
            receiver = null;
            context = null;
        }

    }
}
