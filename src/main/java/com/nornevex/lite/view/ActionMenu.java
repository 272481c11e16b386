/*
 * Builds its dialog on the first show and reuses it afterwards, so the stored id and the tick in
 * the check box carry over between shows. The check box listener and both button clicks come back
 * to this class: the tick decides whether the delete button is enabled, and a click is forwarded
 * to the MenuActionCallback. setTaskId and setDownloadId write the same id field, and getTaskId
 * and getSelectedId both read it.
 */
package com.nornevex.lite.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nornevex.lite.R;
import com.nornevex.lite.base.ThemedAlertDialogBuilder;

/**
 * The delete confirmation of the download lists. It keeps the id of the download it was opened
 * for; its confirm button is enabled while the check box is ticked. Confirm calls
 * onPauseRequested, cancel calls onStartRequested.
 */
public class ActionMenu implements DialogInterface.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final Context context;
    private final MenuActionCallback callback;
    /**
     * Stays -1 until one of the id setters runs.
     */
    private long id = -1;
    private AlertDialog dialog;
    private CheckBox checkBox;

    public ActionMenu(Context context, MenuActionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setTaskId(long id) {
        this.id = id;
    }

    public void setDownloadId(long id) {
        this.id = id;
    }

    public long getTaskId() {
        return id;
    }

    public long getSelectedId() {
        return id;
    }

    public void show() {
        // The view and dialog are inflated only once, and later shows reuse them, so a tick left
        // from the last show stays.
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.action_menu, null);
            checkBox = (CheckBox) view.findViewById(R.id.action_menu_check);
            checkBox.setOnCheckedChangeListener(this);
            dialog = new ThemedAlertDialogBuilder(context)
                    .setTitle(R.string.action_menu_title)
                    .setView(view)
                    .setPositiveButton(R.string.menu_delete, this)
                    .setNegativeButton(R.string.action_cancel, this)
                    .setCancelable(false)
                    .create();
        }
        dialog.show();
        // Must run after dialog.show, because AlertDialog creates its buttons only when shown;
        // before that, getButton returns null and the delete button could not be set to match the
        // box.
        onCheckedChanged(checkBox, checkBox.isChecked());
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setChecked(boolean checked) {
        // checkBox is null until the first show, so a call before then does nothing.
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    public void setConfirmEnabled(boolean enabled) {
        // Sets the box, and the change listener then enables or disables the delete button to
        // match.
        setChecked(enabled);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Guards against both a dialog not yet built and one whose buttons do not exist yet.
        if (dialog != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Any other button ends in onStartRequested. Only the negative button can reach this
        // branch, since the dialog is not cancelable.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.onPauseRequested();
        } else {
            callback.onStartRequested();
        }
    }
}
