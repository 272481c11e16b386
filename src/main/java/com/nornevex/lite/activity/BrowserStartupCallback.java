/*
 * Reacts to the browser engine's startup result for the host browser activity. On failure the
 * activity shows its init failure state. On success the shell is launched with the saved bundle.
 * If the intent carries a start URL, the UI switches to browsing mode and shows the page; if not,
 * it returns to search mode and focuses the address field shortly after.
 */
package com.nornevex.lite.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import org.chromium.content.browser.BrowserStartupController;
import org.chromium.content_shell.Shell;

class BrowserStartupCallback implements BrowserStartupController.StartupCallback {
    final Bundle bundle;
    final ChromeBrowserActivity activity;

    BrowserStartupCallback(final ChromeBrowserActivity activity, final Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void onFailure() {
        activity.showInitFailure();
    }

    @Override
    public void onSuccess(final boolean alreadyStarted) {
        boolean focus = true;
        // The intent's URL is sanitized before it is stored or shown; an empty one stays empty.
        final String startUrl = ChromeBrowserActivity.getStartUrl(activity.getIntent());
        final String url = TextUtils.isEmpty(startUrl) ? startUrl : Shell.sanitizeUrl(startUrl);
        activity.shellManager.setStartupUrl(url);
        activity.launchShell(bundle, null);
        if (!TextUtils.isEmpty(url)) {
            activity.loadedUrl = url;
            activity.searchInput.setText(url);
            activity.cancelButton.setVisibility(View.GONE);
            activity.searchDeleteButton.setVisibility(View.GONE);
            activity.browseCloseButton.setVisibility(View.VISIBLE);
            activity.showWebView();
        } else {
            // With no start URL, focus is true only when the address field already holds text, and
            // the delete button shows only if that field also has focus.
            focus = activity.searchInput.getText() != null && activity.searchInput.getText().length() != 0;
            activity.searchDeleteButton.setVisibility(((focus) && activity.searchInput.hasFocus()) ? View.VISIBLE : View.GONE);
            activity.hideSearchResults();
            // Focus and the keyboard are requested after a 100 ms delay on the field's message
            // queue, through FocusUrlRunnable, rather than at once.
            activity.searchInput.postDelayed(new FocusUrlRunnable(this), 100);
        }
    }
}
