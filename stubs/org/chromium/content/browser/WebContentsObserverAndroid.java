// Stand-in for Chromium's org.chromium.content.browser.WebContentsObserverAndroid: an observer of the
// loads of one WebContents, called by the stand-in content_shell.Shell in the order a browser calls it.
package org.chromium.content.browser;

import org.chromium.content_public.browser.WebContents;

public abstract class WebContentsObserverAndroid {

    /**
     * Nothing here ever removes an observer, unlike Chromium's, which can detach through
     * detachFromWebContents.
     */
    public WebContentsObserverAndroid(WebContents webContents) {
        webContents.addObserver(this);
    }

    public void didStartLoading(String url) {
    }

    public void didStopLoading(String url) {
    }

    public void didFailLoad(boolean isProvisionalLoad, boolean isMainFrame, int errorCode, String description,
            String failingUrl) {
    }

    public void didFinishLoad(long frameId, String validatedUrl, boolean isMainFrame) {
    }
}
