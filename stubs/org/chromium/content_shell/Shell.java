// Stand-in for the Chromium content shell's org.chromium.content_shell.Shell, which is not rebuilt here (no
// engine, no renderer). It loads a page by fetching it with HttpURLConnection (so the JVM proxy settings
// apply) off the main thread, learns the page's title and its videos, keeps the back/forward list, and
// reports the load to its ProgressListener and to the WebContentsObserverAndroid of its WebContents in the
// order a browser does: start, progress, URL, finish (or failure and the error page), stop. It shows the
// page's title and text, and a play button for each <video> (or its <source>); playing one posts
// VideoPlayEvent on the EventBus, as the engine does.
package org.chromium.content_shell;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.chromium.content.browser.ContentViewCore;
import org.chromium.content.browser.WebContentsObserverAndroid;
import org.chromium.content_public.browser.WebContents;
import org.chromium.eventbus.VideoPlayEvent;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class Shell extends LinearLayout {

    public interface ProgressListener {
        void onProgress(int progress);

        void onUpdateUrl(String url);
    }

    /** The URL under which a browser reports its error page. */
    private static final String ERROR_PAGE_URL = "data:text/html,chromewebdata";

    private static final long MAIN_FRAME_ID = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final WebContents webContents = new WebContents();

    private final ContentViewCore contentViewCore = new ContentViewCore(webContents);

    /** The back/forward list: committed URLs and their titles; index is the current entry. */
    private final List<String> historyUrls = new ArrayList<>();

    private final List<String> historyTitles = new ArrayList<>();

    private int index = -1;

    /** Counts navigations, so that a stopped or replaced load drops its late result. */
    private int navigation;

    private boolean loading;

    private String loadingUrl;

    private ProgressListener progressListener;

    private final TextView pageText;

    private final LinearLayout videoButtons;

    public Shell(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Like a browser's content view, the page takes focus, in touch mode too.
        setFocusableInTouchMode(true);
        pageText = new TextView(context);
        videoButtons = new LinearLayout(context);
        videoButtons.setOrientation(VERTICAL);
        addView(pageText);
        addView(videoButtons);
    }

    public static String sanitizeUrl(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("www.") || url.indexOf(":") == -1) {
            url = "http://" + url;
        }
        return url;
    }

    public ContentViewCore getContentViewCore() {
        return contentViewCore;
    }

    public void loadUrl(String url) {
        navigate(canonicalUrl(sanitizeUrl(url)), -1);
    }

    public void stopLoading() {
        if (loading) {
            navigation++;
            loading = false;
            for (WebContentsObserverAndroid observer : webContents.getObservers()) {
                observer.didStopLoading(loadingUrl);
            }
        }
    }

    public boolean isLoading() {
        return loading;
    }

    void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    boolean canGoBack() {
        return index > 0;
    }

    void goBack() {
        if (canGoBack()) {
            navigate(historyUrls.get(index - 1), index - 1);
        }
    }

    boolean canGoForward() {
        return index < historyUrls.size() - 1;
    }

    void goForward() {
        if (canGoForward()) {
            navigate(historyUrls.get(index + 1), index + 1);
        }
    }

    String getTitle() {
        return index >= 0 ? historyTitles.get(index) : null;
    }

    /**
     * Loads url; entry is the back/forward entry it goes to, or -1 for a new one. Observers hear of
     * the start on the main thread's next turn, as they do from a browser.
     */
    private void navigate(final String url, final int entry) {
        final int id = ++navigation;
        loading = true;
        loadingUrl = url;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id != navigation) {
                    return;
                }
                for (WebContentsObserverAndroid observer : webContents.getObservers()) {
                    observer.didStartLoading(url);
                }
                progress(10);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Document page = null;
                        String error;
                        try {
                            page = fetch(url);
                            error = null;
                        } catch (IOException e) {
                            error = String.valueOf(e);
                        }
                        final Document loaded = page;
                        final String description = error;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (id == navigation) {
                                    commit(url, entry, loaded, description);
                                }
                            }
                        });
                    }
                }, "Shell-load").start();
            }
        });
    }

    private void commit(String url, int entry, Document page, String error) {
        String committedUrl = page != null ? page.location() : url;
        String title = page != null ? page.title() : "";
        if (entry >= 0) {
            index = entry;
        } else if (index < 0 || !historyUrls.get(index).equals(committedUrl)) {
            while (historyUrls.size() > index + 1) {
                historyUrls.remove(historyUrls.size() - 1);
                historyTitles.remove(historyTitles.size() - 1);
            }
            historyUrls.add(committedUrl);
            historyTitles.add(title);
            index = historyUrls.size() - 1;
        }
        historyUrls.set(index, committedUrl);
        historyTitles.set(index, title);
        webContents.setUrl(committedUrl);
        if (progressListener != null) {
            progressListener.onUpdateUrl(committedUrl);
        }
        progress(70);
        show(page);
        String stoppedUrl = committedUrl;
        for (WebContentsObserverAndroid observer : webContents.getObservers()) {
            if (page != null) {
                // The frame id is the fixed MAIN_FRAME_ID here, where a browser passes the id of
                // the frame that loaded.
                observer.didFinishLoad(MAIN_FRAME_ID, committedUrl, true);
            } else {
                observer.didFailLoad(true, true, -2, error, url);
                observer.didFinishLoad(MAIN_FRAME_ID, ERROR_PAGE_URL, true);
            }
        }
        if (page == null) {
            stoppedUrl = ERROR_PAGE_URL;
        }
        loading = false;
        progress(100);
        for (WebContentsObserverAndroid observer : webContents.getObservers()) {
            observer.didStopLoading(stoppedUrl);
        }
    }

    private void progress(int value) {
        if (progressListener != null) {
            progressListener.onProgress(value);
        }
    }

    /** Shows the page's title and text and a play button per video; a failed page shows nothing. */
    private void show(Document page) {
        videoButtons.removeAllViews();
        if (page == null) {
            pageText.setText("");
            return;
        }
        pageText.setText(page.title() + "\n\n" + page.body().text());
        for (Element video : page.select("video[src], video source[src]")) {
            final String source = video.absUrl("src");
            Button play = new Button(getContext());
            play.setText("Play video");
            play.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new VideoPlayEvent(source));
                }
            });
            videoButtons.addView(play);
        }
    }

    /** A URL as a browser shows and requests it: a host without a path gets the path "/". */
    private static String canonicalUrl(String url) {
        try {
            URL address = new URL(url);
            if (address.getPath().isEmpty() && !address.getHost().isEmpty()) {
                return new URL(address, address.getQuery() != null ? "/?" + address.getQuery() : "/").toString();
            }
        } catch (MalformedURLException e) {
            // not a URL the shell can fetch: its load fails
        }
        return url;
    }

    /**
     * Fetches and parses a page. An error status with no page to show fails, as a browser's load
     * does; about:blank is the empty page.
     */
    private static Document fetch(String url) throws IOException {
        if ("about:blank".equals(url)) {
            return Jsoup.parse("", url);
        }
        // Only schemes that java.net.URL handles, such as http, https and file, load here. A data:
        // or javascript: URL throws MalformedURLException and its load fails, where a browser
        // shows or runs it. HttpURLConnection follows redirects only within one protocol, so an
        // http-to-https redirect is parsed as its own 3xx body, where a browser follows it.
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        InputStream in;
        int status = 200;
        if (connection instanceof HttpURLConnection) {
            status = ((HttpURLConnection) connection).getResponseCode();
            in = status >= 400 ? ((HttpURLConnection) connection).getErrorStream() : connection.getInputStream();
        } else {
            in = connection.getInputStream();
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        }
        if (status >= 400 && body.size() == 0) {
            throw new IOException("HTTP " + status);
        }
        // The body is always decoded as UTF-8 and ignores the charset given by Content-Type or a
        // meta tag, which a browser honours.
        return Jsoup.parse(body.toString("UTF-8"), connection.getURL().toString());
    }
}
