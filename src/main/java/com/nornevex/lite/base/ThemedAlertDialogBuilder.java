/*
 * Alert dialog builder that applies the AlertDialogCustom theme and, when shown, recolors the
 * platform title divider.
 */
package com.nornevex.lite.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.nornevex.lite.R;

public class ThemedAlertDialogBuilder extends AlertDialog.Builder {
    private boolean singleChoice;
    /**
     * The unwrapped caller context; show() resolves the divider id and its color through it.
     */
    private Context context;

    public ThemedAlertDialogBuilder(Context context) {
        super(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        this.context = context;
    }

    public AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
            final DialogInterface.OnClickListener listener) {
        singleChoice = true;
        return super.setSingleChoiceItems(items, checkedItem, listener);
    }

    public AlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
            final DialogInterface.OnMultiChoiceClickListener listener) {
        singleChoice = false;
        return super.setMultiChoiceItems(items, checkedItems, listener);
    }

    @SuppressLint("NewApi")
    public AlertDialog show() {
        AlertDialog dialog = create();
        if (dialog != null) {
            // A NotFoundException from the id or color lookup is swallowed, so the dialog, already
            // shown by then, is still returned.
            try {
                dialog.show();
                // The divider is looked up only after dialog.show(), because the dialog builds its
                // views while showing; getIdentifier returns 0 when the platform has no such id.
                int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = dialog.findViewById(dividerId);
                if (divider != null) {
                    divider.setBackgroundColor(context.getResources().getColor(R.color.line_e8e8e8));
                }
            } catch (Resources.NotFoundException e) {}
        }
        return dialog;
    }
}
