// Stand-in for Chromium's org.chromium.content_public.browser.WebContents: the page a shell shows (its
// committed URL) and the observers of its loads (see content_shell.Shell).
package org.chromium.content_public.browser;

import org.chromium.content.browser.WebContentsObserverAndroid;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain class with a settable URL here, while Chromium's WebContents is an interface that the
 * engine implements.
 */
public class WebContents {

    private final List<WebContentsObserverAndroid> observers = new ArrayList<>();

    private String url = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addObserver(WebContentsObserverAndroid observer) {
        observers.add(observer);
    }

    public List<WebContentsObserverAndroid> getObservers() {
        return new ArrayList<>(observers);
    }
}
