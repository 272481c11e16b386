/*
 * Covers the Settings tab of TabsActivity and the screens its rows open, the download-folder
 * browser, and the update path. That path runs from the sync service's notification through the
 * update dialog to the installer intent. Each test reaches the stub backend through the JVM's HTTP
 * proxy properties. Settings2 is one instance for the whole process, so setUp saves the network
 * type and tearDown restores it and resets the download folder. AsyncTasks run on the calling
 * thread, and each step is followed by LockGateTest.settle before its results are read.
 */
package com.nornevex.lite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.easy.downloader.settings.Settings2;
import com.nornevex.lite.R;
import com.nornevex.lite.activity.AboutActivity;
import com.nornevex.lite.activity.ChooseDownloadPathActivity;
import com.nornevex.lite.activity.DownloadDirChooserActivity;
import com.nornevex.lite.activity.FragmentFrameActivity;
import com.nornevex.lite.activity.LockGateTest;
import com.nornevex.lite.activity.PrivacyActivity;
import com.nornevex.lite.activity.TabsActivity;
import com.nornevex.lite.base.SyncService;
import com.easy.downloader.downloads.DownloadService;
import com.easy.downloader.downloads.DownloadsContract;
import com.nornevex.lite.view.UpdateDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private int networkType;

    @Before
    public void setUp() throws Exception {
        // Granted before any screen opens.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        // Port 0 gives a free port, and the proxy properties send the app's plain-HTTP requests
        // there.
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Settings2 is a process-wide singleton: what these tests change is put back afterwards
        // (a null folder is the default one, under each test's own storage).
        networkType = Settings2.getInstance().getNetWorkType();
        // The update check's task runs where it is started; its result comes on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // null restores the default folder after the folder browser test has set a real one.
        Settings2.getInstance().setDownloadDirectory(null);
        // Restores the value read in setUp, since the wifi row flips it.
        Settings2.getInstance().setNetWorkType(networkType);
    }

    private TabsActivity openSettings() {
        // Page 3 of the pager is selected after setup, and the rows clicked below are looked up
        // from the activity.
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(3);
        LockGateTest.settle();
        return tabs;
    }

    /**
     * Returns null when the row starts no activity, as with the wifi and update rows, whose
     * effects are read elsewhere.
     */
    private static Intent click(TabsActivity tabs, int row) {
        tabs.findViewById(row).performClick();
        LockGateTest.settle();
        return shadowOf(tabs).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreenOrChangesItsSetting() {
        TabsActivity tabs = openSettings();
        assertEquals(ChooseDownloadPathActivity.class.getName(),
                click(tabs, R.id.setting_path).getComponent().getClassName());
        int network = Settings2.getInstance().getNetWorkType();
        click(tabs, R.id.setting_wifi);
        // The wifi row flips the network type: 0 becomes 1, and any other value becomes 0.
        assertEquals(network == 0 ? 1 : 0, Settings2.getInstance().getNetWorkType());
        // The update check is answered by the stub and here ends in the newest-version toast.
        click(tabs, R.id.setting_update);
        assertEquals(app.getString(R.string.is_newest_version), ShadowToast.getTextOfLatestToast());
        // Share and feedback start choosers; their wrapped intents are a send action and a mailto
        // address.
        assertEquals(Intent.ACTION_SEND, ((Intent) click(tabs, R.id.setting_share)
                .getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals("mailto", ((Intent) click(tabs, R.id.setting_feedback)
                .getParcelableExtra(Intent.EXTRA_INTENT)).getData().getScheme());
        Intent help = click(tabs, R.id.setting_help);
        // The help intent is replayed into FragmentFrameActivity, which must show the download
        // guide fragment in its frame.
        FragmentFrameActivity frame = Robolectric.buildActivity(FragmentFrameActivity.class, help).setup().get();
        assertTrue(frame.getSupportFragmentManager().findFragmentById(R.id.fragment_frame)
                instanceof DownloadGuideFragment);
        Intent about = click(tabs, R.id.setting_about);
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The about screen's version text ends with the version name 1.0.2.
        assertTrue(((TextView) aboutActivity.findViewById(R.id.version)).getText().toString().endsWith("1.0.2"));
        assertEquals(PrivacyActivity.class.getName(),
                click(tabs, R.id.setting_privacy).getComponent().getClassName());
    }

    @Test
    public void theFolderBrowserCreatesAndChoosesAFolder() {
        ChooseDownloadPathActivity choose = Robolectric.buildActivity(ChooseDownloadPathActivity.class).setup().get();
        // The sdcard row starts the folder browser, and its intent is replayed into a real
        // DownloadDirChooserActivity.
        choose.findViewById(R.id.primary_sdcard_item_layout).performClick();
        Intent browse = shadowOf(choose).getNextStartedActivity();
        DownloadDirChooserActivity chooser = Robolectric.buildActivity(DownloadDirChooserActivity.class, browse)
                .setup().get();
        // Creates the subfolder Clips through the name dialog, then confirms it as the chosen
        // folder.
        chooser.findViewById(R.id.dir_create).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dir_name_input)).setText("Clips");
        dialog.findViewById(R.id.dir_name_confirm).performClick();
        chooser.findViewById(R.id.dir_confirm).performClick();

        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("Clips", new File(result.getStringExtra("dir_path")).getName());
        // Choosing writes the folder into Settings2 as well as into the result, which tearDown
        // later resets.
        assertEquals(result.getStringExtra("dir_path"), Settings2.getInstance().getDownloadDirectory());
        // Handing the result back to the first screen updates the path shown under its sdcard row.
        shadowOf(choose).receiveResult(browse, Activity.RESULT_OK, result);
        assertEquals(result.getStringExtra("dir_path"),
                ((TextView) choose.findViewById(R.id.primary_sdcard_item_layout)
                        .findViewById(R.id.current_storage_sdcard_path)).getText().toString());
    }

    @Test
    public void aNewerVersionLeadsToTheNotificationAndTheDialog() throws Exception {
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        // The service is started by hand. Its notification comes later, so up to 100 settle rounds
        // are allowed before one with id -10000 must exist.
        service.onStartCommand(new Intent(app, SyncService.class), 0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(-10000) == null; i++) {
            LockGateTest.settle();
        }
        Notification notification = shadowOf(manager).getNotification(-10000);
        assertNotNull(notification);
        // The notification's saved content intent opens TabsActivity, which must then show the
        // UpdateDialog.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, open).setup().get();
        LockGateTest.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertTrue(dialog.isShowing());

        // Update: the APK is queued, downloaded from the server and handed to the installer.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported before the update is accepted.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ((UpdateDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent download;
        // Only DownloadService starts are run, each by a new service instance; other services
        // started here are skipped.
        while ((download = shadowOf(app).getNextStartedService()) != null) {
            if (download.getComponent().getClassName().equals(DownloadService.class.getName())) {
                Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
            }
        }
        Intent install = null;
        // Polls for an activity start with the APK MIME type, draining all recorded starts in each
        // round.
        for (int i = 0; i < 100 && install == null; i++) {
            LockGateTest.settle();
            for (Intent started; (started = shadowOf(tabs).getNextStartedActivity()) != null; ) {
                if ("application/vnd.android.package-archive".equals(started.getType())) {
                    install = started;
                }
            }
        }
        assertNotNull(install);
        // The installer's data points at the downloaded file, which must not be empty.
        assertTrue(new File(install.getData().getPath()).length() > 0);
        // A later change to the downloads opens the installer no more.
        app.getContentResolver().notifyChange(DownloadsContract.CONTENT_URI, null);
        LockGateTest.settle();
        // No start after the downloads change may be the installer, so it is opened only once.
        for (Intent started; (started = shadowOf(tabs).getNextStartedActivity()) != null; ) {
            assertFalse("application/vnd.android.package-archive".equals(started.getType()));
        }
    }
}
