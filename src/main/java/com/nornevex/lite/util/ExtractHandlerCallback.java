/*
 * Turns the ExtractListener callbacks used by refreshDownloadUrl into Handler messages: what is 0
 * when a source is found, 1 on success with the VideoInfo as obj, 2 on failure and 3 for an
 * unsupported URL. Codes 1 to 3 carry a Bundle with the download id and the saved format and
 * quality under 'id', 'f' and 'q', which updateDownloadUrl takes.
 */
package com.nornevex.lite.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.easy.downloader.model.DownloadInfo;
import com.fensadex.model.VideoInfo;

final class ExtractHandlerCallback implements ExtractListener {

    final Handler handler;
    final long id;
    final DownloadInfo info;

    ExtractHandlerCallback(Handler handler, long id, DownloadInfo info) {
        this.handler = handler;
        this.id = id;
        this.info = info;
    }

    @Override
    public void onSourceFound(String url) {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onExtractSuccess(VideoInfo source) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = source;
        msg.setData(buildBundle());
        handler.sendMessage(msg);
    }

    @Override
    public void onExtractFailed(String url) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = null;
        msg.setData(buildBundle());
        handler.sendMessage(msg);
    }

    @Override
    public void onUnsupportedUrl(String url) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = null;
        msg.setData(buildBundle());
        handler.sendMessage(msg);
    }

    private Bundle buildBundle() {
        Bundle data = new Bundle();
        data.putLong("id", id);
        data.putString("f", info.format);
        data.putString("q", info.quality);
        return data;
    }

}
