/*
 * Handles hardware key presses in the address field. Enter submits the input by hiding the
 * keyboard, saving the input and loading it, in that order. Other keys return false and pass
 * through to the default handling.
 */
package com.nornevex.lite.activity;

import android.view.KeyEvent;
import android.view.View;

import com.nornevex.lite.util.DeviceUtils;

public class UrlKeyListener implements View.OnKeyListener {
    final ChromeBrowserActivity activity;

    public UrlKeyListener(final ChromeBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent keyEvent) {
        boolean isHandler = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_ENTER:
            isHandler = true;
            // Both halves of the press are consumed; the input is submitted once, on release.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                DeviceUtils.hideKeyboard(activity, activity.searchInput);
                activity.saveInputUrl();
                activity.loadInputUrl();
            }
            break;
        default:
            break;
        }
        return isHandler;
    }
}
