/*
 * Exercises ChromeBrowserActivity and the Browse tab of TabsActivity through their real views.
 * Each test starts an HttpServer on a free local port and makes it the JVM's HTTP proxy, so every
 * host the screen loads is answered here, routed by the Host header: BackendServer's host goes to
 * its handler, flaky.example fails while flakyDown is set, and any other host gets a generated
 * page titled after the host. Tests type into the search box, click or send keys, then call
 * settle(), which pumps the main looper until the active shell stops loading. The proxy properties
 * are cleared and the server stopped after each test.
 */
package com.nornevex.lite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.nornevex.lite.R;
import com.nornevex.lite.history.HistoryDatabase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.chromium.content_shell.ShellManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.videolan.vlc.video.VideoPlayerActivity;

import stubserver.BackendServer;

/** Both browser screens on the content-shell stand-in, with pages and the backend from a local proxy. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * A new server is created for every test and bound to port 0, so each gets a free port.
     */
    private HttpServer server;

    /**
     * Written by the test thread and read on the server's handler thread, hence volatile; it
     * starts true, so the first load of flaky.example fails.
     */
    private volatile boolean flakyDown = true;

    @Before
    public void startServer() throws Exception {
        final HttpHandler backend = BackendServer.handler();
        // Backlog 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The Host header may carry a port, as in one.example:8080, which is stripped to
                // one.example before comparing.
                String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
                if (host.equals(BackendServer.HOST)) {
                    backend.handle(exchange);
                } else if (host.equals("flaky.example") && flakyDown) {
                    // Length -1 sends the 503 with no body.
                    exchange.sendResponseHeaders(503, -1);
                    exchange.close();
                } else {
                    sleep(200); // long enough for the screen to show the load under way
                    // The title "Page of " plus the host is what the tests compare with the
                    // shell's title, and the video element is what the player test clicks.
                    byte[] page = ("<html><head><title>Page of " + host + "</title></head><body>Hello "
                            + exchange.getRequestURI() + "<video src=\"/clip.mp4\"></video></body></html>").getBytes(StandardCharsets.UTF_8);
                    // The declared length is the UTF-8 byte count, which matches the bytes written
                    // below.
                    exchange.sendResponseHeaders(200, page.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(page);
                    out.close();
                }
            }
        });
        server.start();
        // The app's HTTP connections pick these properties up; stopServer clears them so later
        // tests do not reach a stopped proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /**
     * Restores the interrupt flag instead of dropping it, so the handler still answers.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Runs the main looper until the page load and the list loaders have finished. */
    private static void settle(Activity activity) throws InterruptedException {
        // Each round advances the looper by 20 ms and sleeps 10 ms of real time for the server's
        // threads; the loop ends once the shell is idle and more than 20 rounds have run, so a
        // load that has not yet begun is not taken as finished.
        ShellManager shells = (ShellManager) activity.findViewById(R.id.shell_container);
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
            // No active shell counts as idle; after 300 rounds the method returns anyway and the
            // caller's assertions decide.
            if (shells.getActiveShell() == null || !shells.getActiveShell().isLoading()) {
                if (i > 20) {
                    return;
                }
            }
        }
    }

    private static void type(Activity activity, String text) {
        TextView search = (TextView) activity.findViewById(R.id.search);
        // Focus comes first, as when a user types, so the screen reacts to the new text with the
        // box focused.
        search.requestFocus();
        search.setText(text);
    }

    private static String shown(Activity activity) {
        return ((TextView) activity.findViewById(R.id.search)).getText().toString();
    }

    /** The browser screen as the app opens it: "" from the Videos tab's search bar, or a start URL. */
    private static ChromeBrowserActivity browser(String url) throws InterruptedException {
        // browser("") gives empty data, as the Videos tab's search bar does; setup() runs the
        // screen through resume before the first settle.
        ChromeBrowserActivity activity = Robolectric.buildActivity(ChromeBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChromeBrowserActivity.class).setData(Uri.parse(url)))
                .setup().get();
        settle(activity);
        return activity;
    }

    private static void typeAndGo(ChromeBrowserActivity activity, String text) throws InterruptedException {
        type(activity, text);
        // In these tests a click on cancel_button after typing starts the load.
        activity.findViewById(R.id.cancel_button).performClick();
        // A single idle runs only what was posted so far, so callers can still see the load under
        // way while the server delays the page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedUrlLoadsWithProgressTitleHistoryAndBack() throws Exception {
        ChromeBrowserActivity activity = browser("");
        typeAndGo(activity, "one.example/");
        // Still visible because the server holds the page for 200 ms and only one idle has run.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_view).getVisibility());
        settle(activity);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_view).getVisibility());
        assertEquals("Page of one.example", activity.shellManager.getTitle());
        // The typed one.example/ is shown with the http scheme added.
        assertEquals("http://one.example/", shown(activity));
        assertEquals(1, HistoryDatabase.getInstance(activity).queryHistory("one.example/").size());

        typeAndGo(activity, "two.example/");
        settle(activity);
        assertEquals("Page of two.example", activity.shellManager.getTitle());
        activity.findViewById(R.id.back_button).performClick();
        settle(activity);
        assertEquals("http://one.example/", shown(activity));
        assertEquals("Page of one.example", activity.shellManager.getTitle());
        // After going back, forward must be possible again.
        assertTrue(activity.findViewById(R.id.forward_button).isEnabled());

        // the page's video played: the player opens on its source
        ViewGroup videos = (ViewGroup) activity.shellManager.getActiveShell().getChildAt(1);
        // The active shell's second child holds one view per video on the page; clicking the first
        // opens the player.
        videos.getChildAt(0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The page's relative /clip.mp4 is resolved against the page's own URL.
        assertEquals("http://one.example/clip.mp4", player.getDataString());
    }

    @Test
    public void failingUrlShowsReloadPanelAndRetryLoadsIt() throws Exception {
        ChromeBrowserActivity activity = browser("flaky.example/");
        assertEquals("http://flaky.example/", shown(activity));
        // The first load got a 503, which shows the reload panel.
        assertEquals(View.VISIBLE, activity.reloadLayout.getVisibility());

        // Flipped before the retry, so the reload gets the page.
        flakyDown = false;
        activity.reloadLayout.findViewById(R.id.btn_reload).performClick();
        settle(activity);
        assertEquals(View.GONE, activity.reloadLayout.getVisibility());
        assertEquals("Page of flaky.example", activity.shellManager.getTitle());
    }

    @Test
    public void historyDropdownFiltersByPrefixAndClears() throws Exception {
        ChromeBrowserActivity activity = browser("");
        HistoryDatabase history = HistoryDatabase.getInstance(activity);
        history.addHistory("http://a.example/x", "http://a.example/x");
        history.addHistory("http://b.example/", "http://b.example/");
        type(activity, "http://a");
        assertEquals(View.VISIBLE, activity.searchHistoryLayout.getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.search_history_lv);
        // The footer row is not a history entry, so it is subtracted from the adapter's count.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());

        activity.findViewById(R.id.search_history_footer_layout).performClick();
        assertEquals(View.GONE, activity.searchHistoryLayout.getVisibility());
        // queryHistory(null) returns every entry, so 0 means the whole history was cleared.
        assertEquals(0, history.queryHistory(null).size());
    }

    @Test
    public void keywordSearchListsResultsAndAnEmptyOneLinksToTheWebSearch() throws Exception {
        ChromeBrowserActivity activity = browser("");
        typeAndGo(activity, "guitar");
        settle(activity);
        ListView results = (ListView) activity.findViewById(android.R.id.list);
        // More rows than header and footer means at least one real result.
        assertTrue(results.getAdapter().getCount() > results.getHeaderViewsCount() + results.getFooterViewsCount());

        // Back with a null event leaves the results before the next search.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        typeAndGo(activity, "nothing matches this");
        settle(activity);
        activity.findViewById(R.id.search_google).performClick();
        settle(activity);
        // The spaces of the typed words are sent as %20 in the web search URL.
        assertEquals("http://www.google.com/search?q=nothing%20matches%20this", shown(activity));
    }

    @Test
    public void hotKeywordsAndHotSitesOpenWhatTheirTypeSays() throws Exception {
        ChromeBrowserActivity activity = browser("");
        assertEquals("", shown(activity));
        assertEquals(View.GONE, activity.reloadLayout.getVisibility());
        GridView keywords = (GridView) activity.findViewById(R.id.search_recommand_gv);
        // type 2: the category screen
        keywords.getAdapter().getView(1, null, keywords).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), category.getComponent().getClassName());
        // Defaulting getIntExtra to 0 makes a missing cateId fail this check.
        assertEquals(2, category.getIntExtra("cateId", 0));
        // type 4: the link in this browser
        keywords.getAdapter().getView(2, null, keywords).performClick();
        settle(activity);
        assertEquals("Page of www.videoservice.example", activity.shellManager.getTitle());

        GridView sites = (GridView) activity.findViewById(R.id.asset_grid);
        sites.performItemClick(null, 3, 0); // the first site, under the section's row of 3 columns
        settle(activity);
        assertEquals("Page of www.xvideos.com", activity.shellManager.getTitle());

        activity.findViewById(R.id.search_hot_view).performClick();
        Intent hotPlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentFrameActivity.class.getName(), hotPlay.getComponent().getClassName());
    }

    @Test
    public void browseTabLoadsTypedUrlAndGoesBack() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger's device
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        settle(tabs);
        type(tabs, "one.example/");
        // On the Browse tab layout_operate plays the part of the go button.
        tabs.findViewById(R.id.layout_operate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.progress_view).getVisibility());
        settle(tabs);
        ShellManager shells = (ShellManager) tabs.findViewById(R.id.shell_container);
        assertEquals("Page of one.example", shells.getTitle());
        assertEquals(1, HistoryDatabase.getInstance(tabs).queryHistory("one.example/").size());
        // Enter loads the next page; the device's Back then leaves the box, and again goes back a page.
        type(tabs, "two.example/");
        TextView search = (TextView) tabs.findViewById(R.id.search);
        // Both key down and key up are sent, as a keyboard would, so the box acts on whichever one
        // it handles.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle(tabs);
        assertEquals("Page of two.example", shells.getTitle());
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        settle(tabs);
        assertEquals("Page of one.example", shells.getTitle());
    }

    /** Recreated, as on a rotation, the screen opens the page it had open, not its start URL. */
    @Test
    public void aRecreatedScreenOpensThePageItHadOpen() throws Exception {
        ActivityController<ChromeBrowserActivity> screen = Robolectric.buildActivity(ChromeBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChromeBrowserActivity.class).setData(Uri.parse("one.example/")))
                .setup();
        settle(screen.get());
        typeAndGo(screen.get(), "two.example/");
        settle(screen.get());
        // recreate() saves the instance state, destroys the activity and builds a new one from
        // that state.
        screen.recreate();
        settle(screen.get());
        assertEquals("Page of two.example", screen.get().shellManager.getTitle());
        assertEquals("http://two.example/", shown(screen.get()));
    }
}
