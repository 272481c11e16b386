/*
 * Handles the update dialog's download button by reusing or starting the download of the offered
 * APK. The id of any earlier download for the same versionCode comes from AppPreferences. A
 * finished file is installed, a running one shows the downloads screen, and any other state is
 * restarted and then shown. With no stored id, or no row for it, a new download is added, and
 * DownloadStartCallback stores its id for the next press. The dialog is closed afterwards in every
 * branch.
 */
package com.nornevex.lite.util;

import android.content.DialogInterface;
import android.database.Cursor;

import com.nornevex.lite.R;
import com.nornevex.lite.activity.TabsActivity;
import com.nornevex.lite.model.DownloadRecord;
import com.nornevex.lite.prefs.AppPreferences;
import com.easy.downloader.downloads.DownloadsContract;
import com.easy.downloader.downloads.api.DownloadHelper;

class DownloadClickListener implements DialogInterface.OnClickListener {

    final UpdateChecker checker;
    public DownloadRecord updateInfo;

    public DownloadClickListener(UpdateChecker checker, DownloadRecord updateInfo) {
        this.checker = checker;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(DialogInterface d, int id) {
        long previousId = AppPreferences.getInstance().getUpdateDownloadId(updateInfo.versionCode);
        // Any id of 0 or more counts as an earlier download for this versionCode.
        if (previousId > -1) { //has started previous download
            Cursor cursor = DownloadHelper.getDownload(previousId);
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                String localPath = cursor.getString(cursor.getColumnIndexOrThrow("local_filename"));

                if (status == DownloadsContract.STATUS_SUCCESS) {
                    AppUtils.installApk(checker.activity, localPath);
                } else if (status == DownloadsContract.STATUS_RUNNING) {
                    checker.openDownloads();
                } else {
                    DownloadHelper.restartDownload(previousId);
                    checker.openDownloads();
                }
            } else {
                // When the stored id yields no row, a fresh download is started and its new id
                // replaces the old one.
                startDownload();
            }
            if (cursor != null) {
                cursor.close();
            }
        } else {
            startDownload();
        }

        if (checker.dialog.isShowing()) {
            checker.dialog.dismiss();
        }
    }

    private void startDownload() {
        // For example, an app_name of Foo and an updates string of Update save as Foo-Update.apk.
        String filename = checker.activity.getString(R.string.app_name) + "-" + checker.activity.getString(R.string.updates) + ".apk";
        DownloadHelper.addDownloadWithCallback(checker.activity, updateInfo.downloadUrl, "application/vnd.android.package-archive", filename,
                "pkg://" + checker.activity.getPackageName(), 0, 5,
                checker.activity.getPackageName(), TabsActivity.class.getName(), null, null, new DownloadStartCallback(this));
    }

}
