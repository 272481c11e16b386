/*
 * Runs the download service end to end against a local HTTP server under Robolectric. A download
 * is added through DownloadHelper, the start intents it queues are replayed into a service the
 * test builds, and progress is watched by polling the download's row and its file on disk. The
 * server serves a fixed 300,000-byte body and honours a numeric Range start. It can hold back the
 * second half of every response on a latch, which lets a test pause a transfer midway. The tests
 * cover resuming with a Range header, deleting a row and its file, and holding a download for
 * Wi-Fi while on mobile data.
 */
package com.easy.downloader.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.easy.downloader.downloads.api.DownloadHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {

    /**
     * Body the server sends; setUp fills it from a fixed seed, so the bytes every test compares
     * against are the same on each run.
     */
    private final byte[] video = new byte[300_000];
    /**
     * Each request's Range header as text, in arrival order, with "null" when it is absent;
     * copy-on-write because server threads add to it while the test thread reads it.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * When non-null, each response waits on it after the first half; volatile because handler
     * threads read what the test thread sets, and the handler reads it once per request.
     */
    private volatile CountDownLatch stall;
    private Application app;
    private HttpServer server;
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(video);
        // Port 0 lets the system pick a free port; add() reads the chosen port back from the
        // server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // Every non-digit is stripped, so "bytes=150000-" gives 150000; only the open-ended
            // start form that the engine sends is expected here.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // The declared length is what remains after the start offset: 200 with the full
            // 300,000 bytes, or 206 with the rest.
            exchange.sendResponseHeaders(range == null ? 200 : 206, video.length - from);
            OutputStream out = exchange.getResponseBody();
            CountDownLatch latch = stall;
            // Midpoint of what is left: from 0 gives 150000, from 150000 gives 225000.
            int half = from + (video.length - from) / 2;
            out.write(video, from, half - from);
            // Flushed so the client has the first half on disk before the handler blocks on the
            // latch.
            out.flush();
            try {
                // Failures while waiting or writing the rest are swallowed so the exchange is
                // always closed, for example when the client has gone away after a pause.
                if (latch != null) latch.await();
                out.write(video, half, video.length - half);
            } catch (Exception ignored) {
            }
            exchange.close();
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        // Starts on Wi-Fi, so tests that don't change the network are never held for it.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Created once; it only receives commands when runQueue hands it the queued intents.
        service = Robolectric.buildService(DownloadService.class).create();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    private long add(String path) {
        // The callback stores the new id in this array; the method returns -1 unless the callback
        // has run by the time addDownloadWithCallback returns.
        long[] id = {-1};
        DownloadHelper.addDownloadWithCallback(app, "http://127.0.0.1:" + server.getAddress().getPort() + path, "",
                "clip.mp4", "http://img/c.jpg", 2, 5, app.getPackageName(), "com.nornevex.lite.activity.TabsActivity",
                "{\"webUrl\":\"http://page\"}", null, downloadId -> id[0] = downloadId);
        return id[0];
    }

    /** Hands the manager's startService calls to the service, as the system would. */
    private void runQueue() {
        Intent started;
        // Drains until the queue is empty, so intents queued while earlier commands run are
        // delivered too.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(started).startCommand(0, 0);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline; the assertion fails with "timed out" once it passes.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs work posted to the main looper between polls, so service callbacks can move the
            // row forward.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static int column(long id, String column) {
        Cursor cursor = DownloadHelper.getDownload(id);
        try {
            // Returns -1 when no row exists, which lets deleteRemovesRowAndFile assert that the
            // row is gone.
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(column)) : -1;
        } finally {
            cursor.close();
        }
    }

    private File file(long id) {
        Cursor cursor = DownloadHelper.getDownload(id);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndexOrThrow("local_filename"));
        cursor.close();
        // String.valueOf turns a missing path into "null", so the File is still built and its
        // length reads 0 while nothing is written.
        return new File(String.valueOf(path));
    }

    @Test
    public void pausedDownloadResumesFromTheBytesWritten() throws Exception {
        stall = new CountDownLatch(1);
        long id = add("/v.mp4");
        runQueue();
        // Exactly 150,000 bytes on disk means the first half arrived and the server is now
        // stalled.
        waitFor(() -> file(id).length() == video.length / 2);
        DownloadHelper.pauseDownload(id);
        // Released only after the pause, so the first request can end; its row then records
        // bytes_so_far and the status asserted below.
        stall.countDown();
        waitFor(() -> column(id, "bytes_so_far") > 0);
        assertEquals(193, column(id, "status"));
        // Bytes already on disk; the resumed request must ask to start here.
        long written = file(id).length();

        DownloadHelper.resumeDownload(id);
        runQueue();
        waitFor(() -> column(id, "status") == 200);
        // Index 1 is the second request, the resume; the latch is already at zero, so this
        // response runs to the end.
        assertEquals("bytes=" + written + "-", ranges.get(1));
        assertArrayEquals(video, Files.readAllBytes(file(id).toPath()));
    }

    @Test
    public void deleteRemovesRowAndFile() throws Exception {
        long id = add("/v.mp4");
        runQueue();
        waitFor(() -> column(id, "status") == 200);
        File file = file(id);
        // The true argument is expected to also remove the downloaded file, as the assertion after
        // it checks.
        DownloadHelper.deleteDownload(id, true);
        assertEquals(-1, column(id, "status"));
        assertFalse(file.exists());
    }

    @Test
    public void wifiOnlyHoldsADownloadOnMobileData() throws Exception {
        // With this network-type setting and a mobile connection, adding a download must open
        // WifiOnlyNotifyActivity, leave the row at 196 and send no request.
        com.easy.downloader.settings.Settings2.getInstance().setNetWorkType(0);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        long id = add("/v.mp4");
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(WifiOnlyNotifyActivity.class.getName(), notice.getComponent().getClassName());
        runQueue();
        assertEquals(196, column(id, "status"));
        assertTrue(ranges.isEmpty());

        // Accepting the dialog in the notice activity is expected to let the held download run on
        // mobile data.
        Robolectric.buildActivity(WifiOnlyNotifyActivity.class, notice).setup();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runQueue();
        waitFor(() -> column(id, "status") == 200);

        // Held for Wi-Fi, a download stays held while the network stays mobile and runs once Wi-Fi connects.
        long held = add("/v.mp4");
        runQueue();
        // The first pass keeps the connection mobile, and the status check at the top of the
        // second pass shows the download is still held; after the Wi-Fi broadcast, waitFor below
        // expects it to complete.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            assertEquals(196, column(held, "status"));
            setNetwork(type);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            runQueue();
        }
        waitFor(() -> column(held, "status") == 200);
        assertArrayEquals(video, Files.readAllBytes(file(held).toPath()));
    }
}
