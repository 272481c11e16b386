/*
 * Reads update info from the stored config in doInBackground, then hands the outcome to the
 * UpdateChecker in onPostExecute as a dialog, a toast or listener calls, according to the
 * checker's flags.
 */
package com.nornevex.lite.util;

import android.widget.Toast;

import com.nornevex.lite.R;
import com.nornevex.lite.model.DownloadRecord;
import com.mobi.library.BackgroundTask;

class UpdateTask extends BackgroundTask<Void, Void, DownloadRecord> {

	final UpdateChecker checker;

	UpdateTask(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	protected DownloadRecord doInBackground(Void... params) {
		DownloadRecord record = ConfigStore.parseUpdateInfo(checker.activity);
		// A record counts as an update only when its versionCode exceeds the fixed 100001020; a
		// missing config, or an equal or lower code, yields null.
		if (record != null && 100001020 < record.versionCode) {
			return record;
		}
		return null;
	}

	@Override
	protected void onPostExecute(DownloadRecord result) {
		super.onPostExecute(result);
		if (result != null) {
			checker.updateInfo = result;
			if (checker.showDialog) {
				checker.showUpdateDialog(result);
			}
			if (checker.listener != null) {
				checker.listener.onUpdateAvailable(result);
			}
		} else {
			if (checker.showToast) {
				Toast.makeText(checker.activity, R.string.is_newest_version, Toast.LENGTH_LONG).show();
			}
			if (checker.listener != null) {
				checker.listener.onNoUpdate();
			}
		}
	}

}
