/*
 * Runs after the startup delay in BrowserStartupCallback: it gives the address field focus, then
 * shows the soft keyboard for it.
 */
package com.nornevex.lite.activity;

import com.nornevex.lite.util.DeviceUtils;

class FocusUrlRunnable implements Runnable {
    final BrowserStartupCallback parent;

    FocusUrlRunnable(final BrowserStartupCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.searchInput.requestFocus();
        DeviceUtils.showKeyboard(parent.activity, parent.activity.searchInput);
    }
}
