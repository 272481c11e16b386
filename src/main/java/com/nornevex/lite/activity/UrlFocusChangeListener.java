/*
 * Shows the browser's search input mode when the address field gains focus and hides it when focus
 * is lost; only the hasFocus flag is used.
 */
package com.nornevex.lite.activity;

import android.view.View;

public class UrlFocusChangeListener implements View.OnFocusChangeListener {
    final ChromeBrowserActivity activity;

    private boolean pendingFocus;

    public UrlFocusChangeListener(final ChromeBrowserActivity activity) {
        this.activity = activity;
        pendingFocus = false;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            activity.showSearchInput();
        } else {
            activity.hideSearchInput();
        }
    }
}
