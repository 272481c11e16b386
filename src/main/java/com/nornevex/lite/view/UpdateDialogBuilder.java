/*
 * Collects the update's details through setters, fills an inflated layout with them in setupViews,
 * and hands that layout and the two button listeners to a new UpdateDialog in create. The order
 * matters: the setters come before setupViews, which reads the fields once, and setupViews comes
 * before create, which takes the view and looks up the progress views inside it.
 */
package com.nornevex.lite.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornevex.lite.R;

/**
 * Builds the UpdateDialog: version name, size, date and change log, with "Update" (positive) and
 * "Later" (negative) buttons.
 */
public class UpdateDialogBuilder {
    private final Activity activity;
    private String versionName;
    private int versionCode;
    private String packageSize;
    private String updateTime;
    private String changeLog;
    private String downloadUrl;
    /**
     * The inflated layout; null until setupViews runs.
     */
    private View view;
    /**
     * May stay null; AlertDialog buttons dismiss the dialog on click whether or not a listener is
     * set.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public UpdateDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setupViews() {
        // No parent is given, so the layout is inflated standalone for the dialog to host; each
        // call builds a fresh view.
        view = LayoutInflater.from(activity).inflate(R.layout.update_dialog, null);
        ((TextView) view.findViewById(R.id.update_version)).setText(
                activity.getString(R.string.update_dialog_version, versionName));
        ((TextView) view.findViewById(R.id.update_size)).setText(
                activity.getString(R.string.update_dialog_size, packageSize));
        ((TextView) view.findViewById(R.id.update_time)).setText(
                activity.getString(R.string.update_dialog_time, updateTime));
        ((TextView) view.findViewById(R.id.update_changelog)).setText(changeLog);
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }

    public UpdateDialog create() {
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.setTitle(R.string.update_dialog_title);
        dialog.setView(view);
        // The progress views come from the same layout, so the dialog's progress updates show
        // inside its content.
        dialog.progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
        dialog.progressText = (TextView) view.findViewById(R.id.update_progress_text);
        // The positive button starts with the update label; UpdateDialog.setDownloadFinished later
        // relabels it.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.update_dialog_update),
                positiveListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.update_dialog_later),
                negativeListener);
        return dialog;
    }
}
