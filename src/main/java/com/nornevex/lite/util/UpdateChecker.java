/*
 * Checks the stored config for a newer version and guides the user through downloading and
 * installing it. startCheck runs UpdateTask and registers a DownloadObserver. The task stores its
 * result in updateInfo, then shows the dialog and informs the listener as showDialog and listener
 * allow. activity, dialog and updateInfo are package fields shared with the button listeners and
 * the observer, and refreshDownloadProgress does nothing until both updateInfo and dialog are set.
 * Without stopCheck the observer stays registered.
 */
package com.nornevex.lite.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.nornevex.lite.activity.TabsActivity;
import com.nornevex.lite.model.DownloadRecord;
import com.nornevex.lite.prefs.AppPreferences;
import com.nornevex.lite.view.UpdateDialog;
import com.nornevex.lite.view.UpdateDialogBuilder;
import com.easy.downloader.downloads.DownloadsContract;
import com.easy.downloader.downloads.api.DownloadHelper;

public class UpdateChecker {

	Activity activity;
	private UpdateTask task;
	UpdateDialog dialog;
	private DownloadObserver observer;
	DownloadRecord updateInfo;
	/**
	 * When true, versions that AppPreferences marks as ignored never get a dialog.
	 */
	private boolean ignoreDismissed = false;
	boolean showDialog = false;
	boolean showToast = false;

	UpdateListener listener;

	public UpdateChecker(Activity activity, boolean ignoreDismissed, boolean showDialog, boolean showToast) {
		this.activity = activity;
		this.ignoreDismissed = ignoreDismissed;
		this.showDialog = showDialog;
		this.showToast = showToast;
	}

	public void startCheck() {
		task = new UpdateTask(this);
		task.execute();
		registerObserver();
	}

	public void stopCheck() {
		if (task != null) {
			task.cancel(true);
		}
		unregisterObserver();
	}

	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}

	public void showUpdateDialog(DownloadRecord updateInfo) {
		// A dialog already on screen is kept rather than stacked under a second one.
		if (dialog != null && dialog.isShowing()) {
			return;
		}

		if (ignoreDismissed && AppPreferences.getInstance().isVersionIgnored(updateInfo.versionCode)) {
			return;
		}

		UpdateDialogBuilder builder = new UpdateDialogBuilder(activity);
		builder.setVersionName(updateInfo.versionName);
		builder.setVersionCode(updateInfo.versionCode);
		builder.setPackageSize(StorageUtils.formatSize(updateInfo.packageSize));
		builder.setUpdateTime(AppUtils.formatDate(updateInfo.updateTime));
		builder.setChangeLog(updateInfo.changeLog);
		builder.setDownloadUrl(updateInfo.downloadUrl);
		builder.setupViews();
		builder.setPositiveListener(new DownloadClickListener(this, updateInfo));
		builder.setNegativeListener(new DismissClickListener(this));
		dialog = builder.create();
		dialog.show();

		// Shows the state of a download already recorded for this version at once, without
		// installing, since fromObserver is false; it reads the updateInfo field, which UpdateTask
		// sets before calling here.
		refreshDownloadProgress(false);
	}

	public void refreshDownloadProgress(boolean fromObserver) {
		if (dialog == null || updateInfo == null) {
			return;
		}
		long id = AppPreferences.getInstance().getUpdateDownloadId(updateInfo.versionCode);

		if (id > -1) { //has started previous download
			Cursor cursor = DownloadHelper.getDownload(id);
			if (cursor != null && cursor.moveToFirst()) {
				int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
				String localPath = cursor.getString(cursor.getColumnIndexOrThrow("local_filename"));

				if (status == DownloadsContract.STATUS_SUCCESS) {
					dialog.setDownloadFinished();

					// Installation only follows an observed change, so opening the dialog over a
					// finished download just marks it finished.
					if (fromObserver) {
						AppUtils.installApk(activity, localPath);
						dialog.dismiss();
						// Installed once: later changes to the downloads no longer reach this dialog.
						dialog = null;
					}
				} else {
					long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
					long finishedSize = cursor.getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));
					// The zero check avoids division by zero; for example, 500000 of 2000000 bytes
					// gives 50, computed in long before narrowing to int.
					int progress = totalSize == 0 ? 0 : (int)(finishedSize * 100 / totalSize);
					dialog.updateProgress(progress);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void registerObserver() {
		if (observer == null) {
			observer = new DownloadObserver(this);
		}
		// Passing true also delivers changes to URIs below CONTENT_URI, so updates for each
		// download reach the observer.
		activity.getContentResolver().registerContentObserver(DownloadsContract.CONTENT_URI, true, observer);
	}

	private void unregisterObserver() {
		if (observer != null) {
			activity.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}

	public void openDownloads() {
		Intent intent = new Intent(activity, TabsActivity.class);
		intent.putExtra("position", 1);
		activity.startActivity(intent);
	}
}
