/*
 * Completes browser startup for BrowserFragment: on success it opens the shell and either shows
 * the page and puts the startup URL in the search box, or hides the web view when the URL is
 * empty; on failure it defers to onStartupFailed.
 */
package com.nornevex.lite.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import org.chromium.content.browser.BrowserStartupController;

class BrowserStartupCallback implements BrowserStartupController.StartupCallback {
    final BrowserFragment browser;
    final String url;
    final Bundle bundle;

    BrowserStartupCallback(BrowserFragment browser, String url, Bundle bundle) {
        this.browser = browser;
        this.url = url;
        this.bundle = bundle;
    }

    @Override
    public void onSuccess(boolean alreadyStarted) {
        browser.shellManager.setStartupUrl(url);
        // openShell gets a null startup URL, so it launches the saved ACTIVE_URL when present and
        // otherwise relies on the startup URL set just above.
        browser.openShell(bundle, null);


        if (!TextUtils.isEmpty(url)) {
            browser.loadedUrl = url;
            browser.searchInput.setText(url);
            browser.searchDeleteButton.setVisibility(View.GONE);
            browser.showWebView();
        } else {
            boolean hasText = browser.searchInput.getText() != null
                    && browser.searchInput.getText().length() != 0;
            browser.searchDeleteButton.setVisibility(hasText && browser.searchInput.hasFocus()
                    ? View.VISIBLE : View.GONE);
            browser.hideWebView();
        }
    }

    @Override
    public void onFailure() {
        browser.onStartupFailed();
    }
}
