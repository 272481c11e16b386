/*
 * Reuses AdViewLayoutExample's stub ad server and host activity to test rotation. One test reads
 * the layout's log lines to see which rations were tried and checks that its scheduler threads
 * end. The other takes the network away, waits for a delayed rotation to be queued, and runs that
 * rotation by hand once the network is back.
 */
package com.beldavia.ads.aggregationads.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.beldavia.ads.core.OMAdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs in a sandbox of its own (another instrumentation config): the statics it fills, StatsManager
 * and the analytics thread with this test's application, would otherwise outlive it in the next
 * test class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "com.beldavia.ads")
public class AdViewLayoutTest {

    HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = AdViewLayoutExample.startAdServer();
    }

    @After
    public void tearDown() {
        AdViewLayoutExample.stopAdServer(server);
    }

    @Test
    public void rotationMovesToTheNextRationOnFailureAndStopsWhenNoneIsLeft() throws Exception {
        // no network adapter takes a horizontal MRECT and the ad server has no such ad: both rations fail
        AdViewLayoutExample.HostActivity activity = AdViewLayoutExample.launch(OMAdView.OM_TYPE_HORIZONTAL_MRECT);

        List<String> tried = new ArrayList<>();
        // Each log line of tag AdViewLayout names the ration being tried; the expected list shows
        // the ration named in the ad server's config, then null once none is left.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdViewLayout")) {
            tried.add(item.msg);
        }
        assertEquals("[Current ration:Beldavia, Current ration:null]", tried.toString());
        assertEquals("[failed]", activity.heard.toString());

        // nothing is left to run: the layout's thread ends
        ThreadPoolExecutor scheduler = (ThreadPoolExecutor) activity.adLayout.scheduler;
        // Waits up to about 5 seconds for idle pool threads to end; a pool size of 0 means no
        // thread stays behind.
        for (int i = 0; i < 100 && scheduler.getPoolSize() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, scheduler.getPoolSize());
    }

    @Test
    public void aRotationThatFindsNoNetworkIsTriedAgainAtTheNextRotation() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the same network can be put back below.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AdViewLayoutExample.HostActivity activity =
                Robolectric.buildActivity(AdViewLayoutExample.HostActivity.class).setup().get();
        // Cast to the scheduled executor so its queue of delayed rotations can be read. A queued
        // task is a Runnable, so the test later takes it with peek and runs it at once instead of
        // waiting for its delay.
        ScheduledThreadPoolExecutor scheduler = (ScheduledThreadPoolExecutor) activity.adLayout.scheduler;
        // Polls until the config is loaded and a rotation sits in the scheduler's queue, about 5
        // seconds at most.
        for (int i = 0; i < 100 && (activity.adLayout.adConfig == null || scheduler.getQueue().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // online again, the rotation that was put off loads the ads
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ((Runnable) scheduler.getQueue().peek()).run();
        // Gives the rotation run by hand up to about 10 seconds for the listener to hear its
        // outcome.
        for (int i = 0; i < 200 && activity.heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("[loaded]", activity.heard.toString());
    }
}
