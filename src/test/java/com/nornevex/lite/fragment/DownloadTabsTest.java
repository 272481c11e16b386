/*
 * Drives the Downloading and Files tabs of TabsActivity with real downloads. A local HTTP server
 * answers every path with the path's own bytes, and with 404 when the path contains "missing", so
 * a finished file's size is the length of its path. add queues a download and idles the main
 * looper until the id callback has run. run then hands every started service intent to a
 * DownloadService and polls the download's status until it reaches the wanted result. The row,
 * menu, popupRow and confirmDelete helpers work the fragments' views, popup menus and dialogs as a
 * user would, idling the looper so the lists rebind.
 */
package com.nornevex.lite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easy.downloader.downloads.DownloadService;
import com.easy.downloader.downloads.api.DownloadHelper;
import com.easy.downloader.util.SizeFormatter;
import com.nornevex.lite.R;
import com.nornevex.lite.activity.TabsActivity;
import com.nornevex.lite.base.DownloadBaseFragment;
import com.nornevex.lite.model.SortOption;
import com.nornevex.lite.prefs.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The Downloading and Files tabs of TabsActivity, with downloads queued through the app. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTabsTest {
    private Application app;
    private HttpServer server;
    private TabsActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port; add builds each download URL from the port the server reports.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            // The body is the request path, so "/done.mp4" yields 9 bytes. Paths containing
            // "missing" get 404 with the same body.
            exchange.sendResponseHeaders(new String(body).contains("missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Reports a connected Wi-Fi network for the downloader to find.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private long add(String name) {
        // An array lets the lambda write the id. It stays -1 if the callback has not run once the
        // looper is idle.
        long[] id = {-1};
        // The webUrl in the JSON argument comes back later as the shared text in the Files tab
        // test.
        DownloadHelper.addDownloadWithCallback(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name,
                "", name, null, 2, 5, app.getPackageName(), TabsActivity.class.getName(),
                "{\"webUrl\":\"http://page/" + name + "\"}", null, downloadId -> id[0] = downloadId);
        idle();
        return id[0];
    }

    private long finished(String name) throws InterruptedException {
        return run(name, 200);
    }

    /** Queues a download and runs it to its end, as the download service does. */
    private long run(String name, int result) throws InterruptedException {
        long id = add(name);
        // One service instance takes every start intent queued so far, hence the loop rather than
        // a single start.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(started).startCommand(0, 0);
        }
        long end = System.currentTimeMillis() + 10_000;
        // Polls every 10 ms and idles the looper each time, failing after 10 seconds. result is
        // the status to wait for: 200 for a finished download, or 404 for the missing file.
        while (status(id) != result) {
            assertTrue("download did not finish", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
        idle();
        return id;
    }

    /**
     * Returns -1 once the download's row is gone, which the delete checks rely on.
     */
    private static int status(long id) {
        Cursor cursor = DownloadHelper.getDownload(id);
        try {
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow("status")) : -1;
        } finally {
            cursor.close();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first attached fragment of the given type, and fails the test if none is
     * attached.
     */
    private <T> T tab(Class<T> type) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " is not shown");
    }

    private View row(DownloadBaseFragment fragment, int position) {
        ListAdapter adapter = fragment.getListAdapter();
        // A null convert view makes the adapter inflate a fresh row on each call, so each call
        // reflects the adapter's current data.
        View row = adapter.getView(position, null, fragment.getListView());
        // A row in a list has a parent, which a long press that is not consumed reaches.
        new FrameLayout(fragment.getActivity()).addView(row);
        return row;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> titles(DownloadBaseFragment fragment, int textId) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < fragment.getListAdapter().getCount(); i++) {
            titles.add(text(row(fragment, i), textId));
        }
        return titles;
    }

    /**
     * Asserts the item is visible before invoking its listener, so a hidden menu entry fails the
     * test instead of being clicked anyway.
     */
    private static void menu(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(itemId).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    private static void popupRow(DownloadBaseFragment fragment, int buttonId, int rowId) {
        fragment.getView().findViewById(buttonId).performClick();
        // popupWindow is read straight from the fragment; the row must be shown before its click
        // counts.
        View row = fragment.popupWindow.getContentView().findViewById(rowId);
        assertTrue(row.isShown());
        row.performClick();
        idle();
    }

    private static AlertDialog confirmDelete() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.action_menu_check)).setChecked(true);
        // The positive button stays disabled until the box above is checked, as the pause and
        // delete test asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void queuedAndFinishedDownloadsShowInTheirTabs() throws Exception {
        DownloadsFragment2 downloading = tab(DownloadsFragment2.class);
        DownloadsFragment files = tab(DownloadsFragment.class);
        // 1000 blocks with 250 free and 250 available: the bar shows used space as (1000 - 250) /
        // 1000 = 750 thousandths, and the text shows 250 blocks of 4096 bytes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2 of the pager is selected before done.mp4 runs to its end.
        finished("done.mp4");
        // No service runs this one, so it stays in the Downloading tab while done.mp4 moves to
        // Files.
        add("queued.mp4");

        // The storage bar follows the download folder's storage, in thousandths.
        assertEquals(750, ((ProgressBar) files.getView().findViewById(R.id.sd_bar)).getProgress());
        assertEquals(app.getString(R.string.sd_available, SizeFormatter.formatSize(250 * 4096L)),
                text(files.getView(), R.id.sd_available));

        assertEquals(1, downloading.getListAdapter().getCount());
        View row = row(downloading, 0);
        assertEquals("queued", text(row, R.id.downloading_name));
        // A queued, never-started download reads as the wait state.
        assertEquals(app.getString(R.string.wait), text(row, R.id.downloading_state));
        assertEquals(View.VISIBLE, row.findViewById(R.id.downloading_layout).getVisibility());
        // The bare row given out while the tab was not added is bound as a new one.
        row = downloading.getListAdapter().getView(0, new View(app), downloading.getListView());
        assertEquals("queued", text(row, R.id.downloading_name));

        assertEquals(1, files.getListAdapter().getCount());
        row = row(files, 0);
        assertEquals("done", text(row, R.id.downloaded_name));
        // formatSize gets the byte count the server sent, so the info text shows the file's real
        // size.
        assertEquals(SizeFormatter.formatSize("/done.mp4".length()), text(row, R.id.downloaded_info));
        // The new mark stays until the file is opened, as the play test shows.
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_new).getVisibility());
    }

    @Test
    public void rowButtonAndMenuPauseResumeAndDelete() {
        DownloadsFragment2 downloading = tab(DownloadsFragment2.class);
        long id = add("clip.mp4");

        // No service runs this download, so the row button only toggles its stored status: 193,
        // shown as pause, and back to 190, shown as wait.
        row(downloading, 0).findViewById(R.id.download_item_btn).performClick();
        idle();
        assertEquals(193, status(id));
        assertEquals(app.getString(R.string.pause), text(row(downloading, 0), R.id.downloading_state));

        row(downloading, 0).findViewById(R.id.download_item_btn).performClick();
        idle();
        assertEquals(190, status(id));
        assertEquals(app.getString(R.string.wait), text(row(downloading, 0), R.id.downloading_state));

        // The long-press menu's pause and download items do the same.
        row(downloading, 0).performLongClick();
        menu(R.id.pause);
        assertEquals(193, status(id));
        row(downloading, 0).performLongClick();
        menu(R.id.download);
        assertEquals(190, status(id));

        row(downloading, 0).performLongClick();
        menu(R.id.delete);
        // Confirm starts disabled. confirmDelete checks the box and confirms, after which the row
        // is gone and status reports -1.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse("confirm waits for the check box", dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        confirmDelete();
        assertEquals(-1, status(id));
        assertEquals(0, downloading.getListAdapter().getCount());
    }

    @Test
    public void failedRowRestartsFromItsButton() throws Exception {
        DownloadsFragment2 downloading = tab(DownloadsFragment2.class);
        // The 404 path fails the download, shown as fail; its row button puts the status back to
        // 190.
        long id = run("missing-file.mp4", 404);
        assertEquals(app.getString(R.string.fail), text(row(downloading, 0), R.id.downloading_state));

        row(downloading, 0).findViewById(R.id.download_item_btn).performClick();
        idle();
        assertEquals(190, status(id));
    }

    @Test
    public void pauseAllAndStartAllDoWhatTheySay() {
        DownloadsFragment2 downloading = tab(DownloadsFragment2.class);
        long first = add("one.mp4");
        long second = add("two.mp4");

        // The control popup's pause-all and start-all rows change every download, and the second
        // row's state text follows.
        popupRow(downloading, R.id.action_control, R.id.action_all_pause);
        assertEquals(193, status(first));
        assertEquals(193, status(second));
        assertEquals(app.getString(R.string.pause), text(row(downloading, 1), R.id.downloading_state));

        popupRow(downloading, R.id.action_control, R.id.action_all_start);
        assertEquals(190, status(first));
        assertEquals(190, status(second));
        assertEquals(app.getString(R.string.wait), text(row(downloading, 1), R.id.downloading_state));
    }

    @Test
    public void sortChangesTheOrderAndIsKept() throws Exception {
        DownloadsFragment2 downloading = tab(DownloadsFragment2.class);
        DownloadsFragment files = tab(DownloadsFragment.class);
        // The Files tab has no "More", so its "Sort" stands at the bar's right, not over the title.
        View sort = files.getView().findViewById(R.id.action_order);
        // Its right edge equals its parent's width, so Sort sits flush right.
        assertEquals(((View) sort.getParent()).getWidth(), sort.getRight());
        finished("b.mp4");
        finished("a.mp4");
        finished("c.mp4");
        add("x.mp4");
        add("y.mp4");
        // Default order is newest first in both tabs. Files finished in the order b, a, c show as
        // c, a, b, and queued x, y show as y, x.
        assertEquals(List.of("c", "a", "b"), titles(files, R.id.downloaded_name));
        assertEquals(List.of("y", "x"), titles(downloading, R.id.downloading_name));

        // Sorting Files by name gives a, b, c; sorting Downloading by date gives x, y, oldest
        // first.
        popupRow(files, R.id.action_order, R.id.action_downloaded_name);
        assertEquals(List.of("a", "b", "c"), titles(files, R.id.downloaded_name));
        popupRow(downloading, R.id.action_order, R.id.action_downloading_date);
        assertEquals(List.of("x", "y"), titles(downloading, R.id.downloading_name));

        // A new activity shows both chosen orders again, so the choices are stored, and the stored
        // option reads back with sortId 5.
        activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
        assertEquals(List.of("a", "b", "c"), titles(tab(DownloadsFragment.class), R.id.downloaded_name));
        assertEquals(List.of("x", "y"), titles(tab(DownloadsFragment2.class), R.id.downloading_name));
        assertEquals(5, new SortOption(AppPreferences.getInstance().getSortJson()).sortId);
    }

    @Test
    public void filesTabPlaysRenamesSharesAndDeletes() throws Exception {
        DownloadsFragment files = tab(DownloadsFragment.class);
        long id = finished("movie.mp4");
        Cursor cursor = DownloadHelper.getDownload(id);
        cursor.moveToFirst();
        // The path comes from the download's local_filename column, so the rename can be checked
        // on disk.
        File file = new File(cursor.getString(cursor.getColumnIndexOrThrow("local_filename")));
        cursor.close();

        // Opening a finished file starts the player activity named below and clears the row's new
        // mark.
        row(files, 0).performClick();
        idle();
        assertEquals("org.videolan.vlc.video.VideoPlayerActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, row(files, 0).findViewById(R.id.download_new).getVisibility());

        row(files, 0).performLongClick();
        menu(R.id.change_filename);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename dialog's view is the EditText. The name is given without an extension and
        // .mp4 is kept, so movie.mp4 becomes film.mp4 in the same folder and the row shows film.
        EditText name = (EditText) shadowOf(rename).getView();
        name.setText("film");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file.exists());
        assertTrue(new File(file.getParentFile(), "film.mp4").exists());
        assertEquals("film", text(row(files, 0), R.id.downloaded_name));

        row(files, 0).performLongClick();
        menu(R.id.share);
        // Share starts a chooser whose wrapped intent carries the webUrl given when the download
        // was added.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://page/movie.mp4", share.getStringExtra(Intent.EXTRA_TEXT));

        row(files, 0).performLongClick();
        menu(R.id.delete);
        confirmDelete();
        assertEquals(0, files.getListAdapter().getCount());
    }
}
