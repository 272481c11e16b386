/*
 * Confirm handler of the custom download directory dialog. It closes pathDialog, copies the typed
 * text into the activity's customDirPath, runs applyCustomDir and shows a short toast of the
 * message it returns.
 */
package com.nornevex.lite.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class DownloadDirConfirmListener implements View.OnClickListener {
	final DownloadDirChooserActivity activity;
	final EditText urlInput;

	DownloadDirConfirmListener(DownloadDirChooserActivity activity,
			EditText urlInput) {
		this.activity = activity;
		this.urlInput = urlInput;
	}

	@Override
	public void onClick(View view) {
		this.activity.pathDialog.dismiss();
		this.activity.customDirPath = this.urlInput.getText().toString();

		int messageId = this.activity.applyCustomDir();

		// applyCustomDir returns a string resource id, which is shown as a toast.
		Toast.makeText(this.activity, messageId, Toast.LENGTH_SHORT).show();
	}
}
