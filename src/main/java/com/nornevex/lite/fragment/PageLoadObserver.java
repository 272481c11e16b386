/*
 * Mirrors one page's load events onto BrowserFragment. The operate button shows close while a page
 * loads and refresh afterwards, and the reload panel appears when a load ends on an error or blank
 * page or fails for the URL last requested. didStartLoading overwrites loadedUrl and the stop,
 * fail and finish callbacks compare against it; start and stop also record the URL in
 * AppPreferences.
 */
package com.nornevex.lite.fragment;

import android.view.View;

import org.chromium.content.browser.WebContentsObserverAndroid;
import org.chromium.content_public.browser.WebContents;

import com.nornevex.lite.prefs.AppPreferences;

class PageLoadObserver extends WebContentsObserverAndroid {

    final BrowserFragment browser;

    public PageLoadObserver(BrowserFragment browser,
                            WebContents webContents) {
        super(webContents);
        this.browser = browser;
    }

    @Override
    public void didStartLoading(String url) {
        browser.loadedUrl = url;
        browser.reloadLayout.setVisibility(View.GONE);
        browser.setOperateIconClose();
        AppPreferences.getInstance().recordUrl(url);
    }

    @Override
    public void didStopLoading(String url) {
        if (browser.loadedUrl != null && browser.loadedUrl.equals(url)) {
            browser.reloadLayout.setVisibility(View.GONE);
        } else if (url.equalsIgnoreCase("data:text/html,chromewebdata")
                || url.equalsIgnoreCase("about:blank")) {
            browser.reloadLayout.setVisibility(View.VISIBLE);
        }
        browser.updateNavButtons();
        browser.setOperateIconRefresh();
        AppPreferences.getInstance().recordUrl(url);
    }

    @Override
    public void didFailLoad(boolean isProvisionalLoad, boolean isMainFrame, int errorCode, String description, String failingUrl) {
        // A null loadedUrl never matches, so the panel stays as it is.
        if (failingUrl.equalsIgnoreCase(browser.loadedUrl)) {
            browser.reloadLayout.setVisibility(View.VISIBLE);
        }
        browser.setOperateIconRefresh();
    }

    @Override
    public void didFinishLoad(long frameId, String validatedUrl, boolean isMainFrame) {
        if (validatedUrl.equals(browser.loadedUrl)) {
            browser.reloadLayout.setVisibility(View.GONE);
        } else if (validatedUrl.equalsIgnoreCase("data:text/html,chromewebdata")) {
            browser.reloadLayout.setVisibility(View.VISIBLE);
        }

        browser.setOperateIconRefresh();
    }
}
