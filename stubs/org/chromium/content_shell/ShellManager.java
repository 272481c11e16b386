// Stand-in for the Chromium content shell's org.chromium.content_shell.ShellManager, which is not rebuilt
// here: the FrameLayout that holds the active Shell (see Shell), launches it with a URL or the startup URL,
// and passes back/forward and the title on to it. It has no toolbar or window of its own to drive.
package org.chromium.content_shell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.chromium.ui.base.WindowAndroid;

public class ShellManager extends FrameLayout {

    private Shell activeShell;

    private String startupUrl;

    private Shell.ProgressListener progressListener;

    public ShellManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToolbarLayout(LinearLayout toolbarLayout) {
    }

    /**
     * Ignored here, while Chromium's ShellManager keeps the window for the shells it creates.
     */
    public void setWindow(WindowAndroid window) {
    }

    public void setStartupUrl(String url) {
        startupUrl = url;
    }

    public void setProgressListener(Shell.ProgressListener listener) {
        progressListener = listener;
        if (activeShell != null) {
            activeShell.setProgressListener(listener);
        }
    }

    public Shell getActiveShell() {
        return activeShell;
    }

    /**
     * Replaces the active shell with a new one and loads the URL in it; null loads the startup URL.
     * With no URL at all the shell stays empty.
     */
    public void launchShell(String url) {
        if (activeShell != null) {
            activeShell.stopLoading();
            removeView(activeShell);
        }
        activeShell = new Shell(getContext());
        activeShell.setProgressListener(progressListener);
        addView(activeShell, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (url == null) {
            url = startupUrl;
        }
        if (!TextUtils.isEmpty(url)) {
            activeShell.loadUrl(url);
        }
    }

    public boolean canGoBack() {
        return activeShell != null && activeShell.canGoBack();
    }

    public void goBack() {
        if (activeShell != null) {
            activeShell.goBack();
        }
    }

    public boolean canGoForward() {
        return activeShell != null && activeShell.canGoForward();
    }

    public void goForward() {
        if (activeShell != null) {
            activeShell.goForward();
        }
    }

    public String getTitle() {
        return activeShell != null ? activeShell.getTitle() : null;
    }
}
