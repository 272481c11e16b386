package com.beldavia.ads.aggregationads.core;

import static org.junit.Assert.assertEquals;

import com.beldavia.ads.core.OMAdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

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
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdViewLayout")) {
            tried.add(item.msg);
        }
        assertEquals("[Current ration:Beldavia, Current ration:null]", tried.toString());
        assertEquals("[failed]", activity.heard.toString());
    }
}
