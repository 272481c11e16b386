/*
 * Closes the UpdateChecker's current dialog when its button is pressed, using the checker's
 * package-visible dialog field.
 */
package com.nornevex.lite.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final UpdateChecker checker;

    DismissClickListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        checker.dialog.dismiss();
    }

}
