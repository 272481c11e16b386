/*
 * An alert dialog whose progress bar and text are shown and filled as the update's download
 * advances, ending with the positive button relabelled to install.
 */
package com.nornevex.lite.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornevex.lite.R;

/**
 * The update dialog made by UpdateDialogBuilder: the new version's details, and the progress of
 * its APK download once one has started.
 */
public class UpdateDialog extends AlertDialog {
    /**
     * Both views must be set before either progress method runs; UpdateDialogBuilder.create sets
     * them.
     */
    ProgressBar progressBar;
    TextView progressText;

    UpdateDialog(Context context) {
        super(context);
    }

    public void updateProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        // A progress of 42 shows "42%"; the value goes to the bar unchanged, so its range is the
        // bar's.
        progressText.setText(progress + "%");
    }

    public void setDownloadFinished() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(100);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(R.string.update_dialog_downloaded);
        Button install = getButton(BUTTON_POSITIVE);
        if (install != null) {
            install.setText(R.string.update_dialog_install);
        }
    }
}
