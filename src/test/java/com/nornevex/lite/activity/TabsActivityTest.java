/*
 * Checks what TabsActivity shows on start and which tab a download intent selects, plus the
 * sandbox-process check in BrowserApp and DeviceUtils' device id. Storage and phone-state
 * permissions are granted before each test, and the tab strip is read back by collecting the texts
 * of its visible TextViews in tree order.
 */
package com.nornevex.lite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easy.downloader.downloads.api.DownloadHelper;
import com.nornevex.lite.base.BrowserApp;
import com.nornevex.lite.util.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class TabsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantPermissions() {
        // Granted before each test, so the activity runs as on a device where these were allowed.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
    }

    /** The texts the tab strip shows, in order. */
    static List<String> shownTexts(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped; visible TextViews add their text and groups
        // are searched depth first.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    @Test
    public void startShowsTheFiveTabsWithTheirBadges() {
        // One queued download makes the Downloading tab show the badge 1, which is why 1 follows
        // Downloading in the expected list.
        DownloadHelper.addDownload(app, "http://files.example/clip.mp4", "clip.mp4", "video/mp4", 0, 0,
                null, null, null, null);
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        // Loaders that count downloads post their results on the main looper, which this pumps.
        LockGateTest.settle();
        assertEquals(Arrays.asList("Browse", "Downloading", "1", "Files", "Settings", "Videos"),
                shownTexts(tabs.tabStrip, new ArrayList<String>()));
        assertEquals(0, tabs.viewPager.getCurrentItem());
    }

    @Test
    public void theAppIsNoSandboxForASandboxProcessBesideIt() {
        ActivityManager am = app.getSystemService(ActivityManager.class);
        // Copied into a new list so an extra process can be added next to the app's own.
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>(am.getRunningAppProcesses());
        // A process named after the package with a sandboxed_process0 suffix and another pid runs
        // beside the app; the app's own process must still not count as a sandbox.
        processes.add(new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":sandboxed_process0",
                android.os.Process.myPid() + 1, null));
        shadowOf(am).setProcesses(processes);
        assertFalse(BrowserApp.isSandboxProcess(app));
    }

    @Test
    public void theDeviceIdIsMadeWithoutThePhoneStatePermission() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // With the permission denied the id is still made, and at its full length of 36
        // characters.
        assertEquals(36, DeviceUtils.getDeviceId(app).length());
    }

    @Test
    public void downloadIntentsSelectTheirTabs() {
        ActivityController<TabsActivity> controller = Robolectric.buildActivity(TabsActivity.class,
                new Intent("android.intent.action.DOWNLOAD_LIST")).setup();
        // DOWNLOAD_LIST opens the pager on page 1, and DOWNLOAD_OPEN sent to the running activity
        // moves it to page 2.
        assertEquals(1, controller.get().viewPager.getCurrentItem());
        controller.newIntent(new Intent("android.intent.action.DOWNLOAD_OPEN"));
        assertEquals(2, controller.get().viewPager.getCurrentItem());
    }
}
