// Stand-in for Chromium's org.chromium.content.browser.ContentViewCore: the holder of a shell's
// WebContents (see content_shell.Shell).
package org.chromium.content.browser;

import org.chromium.content_public.browser.WebContents;

public class ContentViewCore {

    private final WebContents webContents;

    public ContentViewCore(WebContents webContents) {
        this.webContents = webContents;
    }

    public WebContents getWebContents() {
        return webContents;
    }
}
