/*
 * Hands the download's page URL to AppUtils.shareVideo, or shows a failure toast when there is
 * none.
 */
package com.nornevex.lite.view;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.nornevex.lite.R;
import com.nornevex.lite.util.AppUtils;

/**
 * Shares the page URL a download came from, through the system's share chooser.
 */
public class ShareDialog {
    private final Activity activity;
    private final String url;

    public ShareDialog(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void show() {
        // Null and empty URLs both count as missing, so nothing is passed to the share call.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, R.string.share_app_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        AppUtils.shareVideo(activity, url);
    }
}
