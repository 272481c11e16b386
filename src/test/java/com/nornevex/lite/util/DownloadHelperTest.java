/*
 * Extracts a video from a page and downloads it through the app's DownloadHelper, with one
 * loopback server playing both the page host and the file host through the JVM proxy. Requests
 * carrying the page's Host header get HTML whose embedded video URL points back at this server
 * with a signature numbered by the page load; every other request gets the video bytes, except
 * that the first signature can be made to answer 403. DownloadService is created directly, and
 * runQueue hands it the intents the app started, so download progress advances only while waitFor
 * or runQueue runs. column reads the download row with id 1.
 */
package com.nornevex.lite.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.easy.downloader.downloads.DownloadService;
import com.fensadex.model.VideoInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A page's video extracted and downloaded through the app's helper, from a local server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    /**
     * The page to extract; only its Host header reaches the server, through the proxy.
     */
    private static final String PAGE = "http://www.xvideos.com/video555/clip";

    /**
     * 15 characters repeated 5000 times, a 75,000-byte body compared byte for byte after download.
     */
    private final byte[] video = "FLV video bytes".repeat(5000).getBytes(StandardCharsets.UTF_8);
    /**
     * Incremented on every page fetch, so the first page gives signature 1 and a second fetch
     * gives signature 2.
     */
    private final AtomicInteger pageLoads = new AtomicInteger();
    /**
     * Read on the server's handler thread and set on the test thread, hence volatile.
     */
    private volatile boolean firstUrlExpired;
    private Application app;
    private HttpServer server;
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The percent-encoded address of this server's v.flv path, ending in sig= so that the page
        // load count completes it, as in sig=1 for the first load.
        String self = "http%3A%2F%2F127.0.0.1%3A" + server.getAddress().getPort() + "%2Fv.flv%3Fsig%3D";
        server.createContext("/", exchange -> {
            byte[] body = video;
            int code = 200;
            // The page host is recognised by its Host header, since all traffic reaches the same
            // server through the proxy.
            if ("www.xvideos.com".equals(exchange.getRequestHeaders().getFirst("Host"))) {
                body = ("<html><head><title>Clip - XVIDEOS.COM</title></head><body><embed flashvars=\"flv_url=" + self
                        + pageLoads.incrementAndGet() + "&url_bigthumb=http://img.xvideos.com/x.jpg&end=1\"></body></html>")
                        .getBytes(StandardCharsets.UTF_8);
            } else if (firstUrlExpired && "sig=1".equals(exchange.getRequestURI().getQuery())) {
                code = 403;
            }
            // A length of -1 sends the 403 without a body; a 200 declares the exact body length.
            exchange.sendResponseHeaders(code, code == 403 ? -1 : body.length);
            if (code == 200) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The connectivity shadow reports a connected Wi-Fi network for the app's network checks.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Created once; startService calls only queue intents until runQueue passes them in.
        service = Robolectric.buildService(DownloadService.class).create();
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private VideoInfo extract() throws Exception {
        AtomicReference<VideoInfo> found = new AtomicReference<>();
        // Only the success callback records anything. A failure leaves found empty, and waitFor
        // then fails with "timed out".
        DownloadHelper.extractUrl(app, PAGE, new ExtractListener() {
            public void onSourceFound(String url) {}
            public void onExtractSuccess(VideoInfo source) { found.set(source); }
            public void onExtractFailed(String url) {}
            public void onUnsupportedUrl(String url) {}
        });
        waitFor(() -> found.get() != null);
        return found.get();
    }

    /** Hands the startService calls to the service, as the system would, and lets the main thread run. */
    private void runQueue() {
        // Drains every queued start intent into startCommand, including ones started while earlier
        // commands ran, then idles the main looper.
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(started).startCommand(0, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline. Each poll runs the service queue and the main looper and then
        // sleeps 5 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            runQueue();
            Thread.sleep(5);
        }
    }

    private static String column(String column) {
        // The download is looked up as id 1, the first row in a fresh download table; null when no
        // such row exists.
        Cursor cursor = com.easy.downloader.downloads.api.DownloadHelper.getDownload(1);
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        } finally {
            cursor.close();
        }
    }

    @Test
    public void videoFromAPageIsDownloaded() throws Exception {
        VideoInfo info = extract();
        DownloadHelper.startDownload(app, info, info.getStreams().get(0).url.toString());
        // The row exists with status 190 before the service has taken the start intent.
        assertEquals("190", column("status"));
        // The extra column keeps the page URL, not the stream URL.
        assertEquals(PAGE, com.easy.downloader.model.DownloadInfo.parse(column("extra")).url);
        runQueue();
        // Status 192 once the service has been handed the start intent; the transfer runs on until
        // status 200.
        assertEquals("192", column("status"));
        waitFor(() -> "200".equals(column("status")));

        File file = new File(column("local_filename"));
        // The file name comes from the page title with its site suffix removed, plus the stream's
        // extension, under the Videos folder.
        assertEquals(new File(com.easy.downloader.util.FileUtils.getDownloadDirPath(), "Videos/Clip.flv"), file);
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        // The service broadcasts an analytics intent carrying the final status 200.
        Intent result = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> DownloadService.ACTION_SEND_ANALYTICS.equals(i.getAction())).findFirst().get();
        assertEquals(200, result.getIntExtra("status", -1));
        Cursor files = com.easy.downloader.downloads.api.DownloadHelper.queryByLastModified(app, true);
        assertEquals(1, files.getCount());
        files.close();
    }

    @Test
    public void aPathWithoutHostIsNoInternalHost() {
        // A local path has no host, and the helper counts it as third party.
        assertTrue(DownloadHelper.isThirdPartyUrl("/sdcard/Videos/Clip.flv"));
    }

    @Test
    public void forbiddenDownloadRestartsWithAFreshUrl() throws Exception {
        // From now on the first signature answers 403, so the download has to extract the page
        // again.
        firstUrlExpired = true;
        VideoInfo info = extract();
        DownloadHelper.startDownload(app, info, info.getStreams().get(0).url.toString());
        waitFor(() -> "200".equals(column("status")));
        // Two page loads, and the finished row now points at sig=2.
        assertEquals(2, pageLoads.get());
        assertTrue(column("uri").endsWith("sig=2"));
        assertArrayEquals(video, Files.readAllBytes(new File(column("local_filename")).toPath()));
    }
}
