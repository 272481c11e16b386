/*
 * Opens VideoPlayerActivity the way the app starts it, once for a local file and once for a page
 * video, and checks the video source, the like button's rating requests and the download button. A
 * loopback server behind the JVM proxy records every request: requests for BackendServer.HOST go
 * to the backend, and every other host gets one HTML page whose title and sources map point to
 * STREAM. started turns the next activity intent the app started into a set-up player, so each
 * test has to start the player first. DownloadsInitializer.init must run before the download
 * button queues anything.
 */
package org.videolan.vlc.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.easy.downloader.downloads.DownloadsInitializer;
import com.easy.downloader.downloads.api.DownloadHelper;
import com.nornevex.lite.R;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * The page that the download button extracts; all it needs is a host other than the backend's.
     */
    private static final String PAGE = "http://www.redtube.com/1001";
    private static final String STREAM = "http://media.videos.example/720.mp4";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written on the server thread and read with contains on the test thread, so it is
     * copy-on-write.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        HttpHandler backend = BackendServer.handler();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // The recorded URI is absolute, because the requests arrive as proxy requests, so its
            // host picks the handler.
            if (BackendServer.HOST.equals(exchange.getRequestURI().getHost())) {
                backend.handle(exchange);
                return;
            }
            // Any page host gets the same page: an h1 with the title and a script with a sources
            // map whose 720 entry is STREAM.
            byte[] body = ("<html><body><h1 class=\"videoTitle\">Red Clip</h1><script>\nvar p = {\nsources: {\"720\":\""
                    + STREAM + "\"}\n};\n</script></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DownloadsInitializer.init(app);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private VideoPlayerActivity started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Builds and sets up the player from that intent, as the system would once the app started
        // it.
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline. Each poll idles the main looper and sleeps 10 ms so background work
        // can post its result.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void assertPlays(VideoPlayerActivity player, String source) {
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.player_video));
        // The video view must have been given this exact URI and been told to start.
        assertEquals(source, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void downloadedFilePlaysWithoutLikeOrDownload() {
        Bundle extras = new Bundle();
        // A vid of -1 with a file URI, for which the like and download controls are checked to be
        // hidden.
        extras.putInt("vid", -1);
        Uri file = Uri.fromFile(new File(app.getFilesDir(), "clip.mp4"));
        VideoPlayerActivity.start(app, file, "clip", extras);
        VideoPlayerActivity player = started();
        assertPlays(player, file.toString());
        assertEquals(View.GONE, player.likeButton.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.player_download).getVisibility());
    }

    @Test
    public void pageVideoPlaysIsRatedAndDownloaded() throws Exception {
        // Opens the player for STREAM with video id 105 and the page it came from; the null
        // arguments are passed as they stand.
        com.nornevex.lite.util.DownloadHelper.openVideoPlayer(app, "Red Clip", STREAM, 105, PAGE, null, null);
        VideoPlayerActivity player = started();
        assertPlays(player, STREAM);

        player.likeButton.performClick();
        // The first tap rates the video with 1, and the second sends 0 for the same video id.
        waitFor(() -> requests.contains("http://api.videoservice.example/video/rating?videoid=105&rating=1"));
        player.likeButton.performClick();
        waitFor(() -> requests.contains("http://api.videoservice.example/video/rating?videoid=105&rating=0"));

        // The stream itself has no parser, so its page is extracted and the playing stream queued.
        player.findViewById(R.id.player_download).performClick();
        waitFor(() -> {
            // Polls the download queue until its first row holds STREAM as the URI being
            // downloaded.
            try (Cursor queued = DownloadHelper.queryById(app, true)) {
                return queued.moveToFirst() && STREAM.equals(queued.getString(queued.getColumnIndexOrThrow("uri")));
            }
        });
        // The page itself was requested, which is how the stream was found for the download.
        assertTrue(requests.toString(), requests.contains(PAGE));
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast must end with the added message, and its %1$s placeholder must have been
        // filled in.
        assertTrue(toast, toast.endsWith(" was added to the downloads.") && !toast.contains("%1$s"));
    }
}
