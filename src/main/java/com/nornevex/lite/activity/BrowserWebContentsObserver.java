/*
 * Tracks page-load events from the browser engine for one WebContents and switches the host
 * activity between the web page and its reload layout. didStartLoading records the URL in the
 * activity's loadedUrl, and the finish, fail and stop callbacks compare against that value to
 * decide which view to show. Every branch that changes views also hides the search history list.
 */
package com.nornevex.lite.activity;

import android.view.View;

import org.chromium.content.browser.WebContentsObserverAndroid;
import org.chromium.content_public.browser.WebContents;

class BrowserWebContentsObserver extends WebContentsObserverAndroid {
    final ChromeBrowserActivity activity;

    public BrowserWebContentsObserver(final ChromeBrowserActivity activity, final WebContents webContents) {
        super(webContents);
        this.activity = activity;
    }

    @Override
    public void didFailLoad(final boolean isProvisionalLoad, final boolean isMainFrame, final int errorCode, final String description, final String failingUrl) {
        // Only a failure of the tracked URL, compared ignoring case, swaps the page for the reload
        // layout; failures of any other URL change nothing.
        if (failingUrl.equalsIgnoreCase(activity.loadedUrl)) {
            activity.reloadLayout.setVisibility(View.VISIBLE);
            activity.shellManager.setVisibility(View.GONE);
            activity.webContainer.setVisibility(View.VISIBLE);
            activity.searchHistoryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void didFinishLoad(final long frameId, final String url, final boolean isMainFrame) {
        // This check is an exact match, unlike didFailLoad's case-insensitive one. A finished load
        // of the tracked URL shows the page and hides the reload layout.
        if (url.equals(activity.loadedUrl)) {
            activity.reloadLayout.setVisibility(View.GONE);
            activity.shellManager.setVisibility(View.VISIBLE);
            activity.webContainer.setVisibility(View.VISIBLE);
            activity.searchHistoryLayout.setVisibility(View.GONE);
        } else if (url.equalsIgnoreCase("data:text/html,chromewebdata")) {
            activity.reloadLayout.setVisibility(View.VISIBLE);
            activity.shellManager.setVisibility(View.GONE);
            activity.webContainer.setVisibility(View.VISIBLE);
            activity.searchHistoryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void didStartLoading(final String url) {
        // Every new load overwrites loadedUrl, so later finish, fail and stop events are matched
        // against this URL.
        activity.loadedUrl = url;
        activity.reloadLayout.setVisibility(View.GONE);
        activity.shellManager.setVisibility(View.VISIBLE);
        activity.webContainer.setVisibility(View.VISIBLE);
        activity.searchHistoryLayout.setVisibility(View.GONE);
    }

    @Override
    public void didStopLoading(final String url) {
        // The null check keeps a stop that arrives before any tracked load from throwing at this
        // comparison.
        if ((activity.loadedUrl != null) && (activity.loadedUrl.equals(url))) {
            activity.reloadLayout.setVisibility(View.GONE);
            activity.searchHistoryLayout.setVisibility(View.GONE);
            activity.shellManager.setVisibility(View.VISIBLE);
        } else if (url.equalsIgnoreCase("data:text/html,chromewebdata") || url.equalsIgnoreCase("about:blank")) {
            activity.shellManager.setVisibility(View.GONE);
            activity.reloadLayout.setVisibility(View.VISIBLE);
            activity.searchHistoryLayout.setVisibility(View.GONE);
        }
        // Whichever branch ran, the container is shown and the navigation buttons are refreshed
        // from the new state.
        activity.webContainer.setVisibility(View.VISIBLE);
        activity.updateNavButtons();
    }
}
