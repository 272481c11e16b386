/*
 * Drives a real AdViewLayout under Robolectric against local stub servers. startAdServer points
 * the HTTP proxy settings at the stub ad server and registers the host activity's meta-data.
 * launch builds HostActivity and pumps the main looper until its listener reports, and
 * stopAdServer undoes the proxy settings. AdViewLayoutTest reuses these three static helpers. The
 * test itself adds a ProxySelector that sends the stats host to a stub collector, then checks both
 * the shown ration and the posted stats.
 */
package com.beldavia.ads.aggregationads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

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

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.AdServer;
import stubserver.StatsCollectorServer;

/**
 * README example 1: an activity whose ADWHIRL_KEY is "demoapp-100001" hosts an AdViewLayout. It
 * fetches the config of demoapp from the ad server (stubs/stubserver/ad-server.tsv: AdMob first,
 * then the own ads), AdMob has no ad to give, so it rotates to the next ration, and the own
 * OMAdView banner from the ad server is shown. The requests and the show reach the stats
 * collector. Run: mvn -B test -Dtest=AdViewLayoutExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdViewLayoutExample {

    /** Hosts an AdViewLayout of the ad type in its intent (a banner by default). */
    public static class HostActivity extends Activity {
        AdViewLayout adLayout;
        /**
         * Outcomes in arrival order; launch polls this list and the tests compare its text, such
         * as "[loaded]".
         */
        final List<String> heard = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The ad type comes from the intent, so one host serves banner and other-type tests
            // alike.
            adLayout = new AdViewLayout(this, null, getIntent().getIntExtra("type", OMAdView.OM_TYPE_BANNER));
            adLayout.setOmDateLister(new OmDateLister() {
                @Override
                public void onAdLoaded() {
                    heard.add("loaded");
                }

                @Override
                public void onAdFailed(AdViewLayout layout) {
                    heard.add("failed");
                }
            });
            setContentView(adLayout);
        }
    }

    HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = startAdServer();
    }

    @After
    public void tearDown() {
        stopAdServer(server);
    }

    /** The ad server behind the proxy, a device id (Robolectric's has none), the ADWHIRL_KEY entry. */
    static HttpServer startAdServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        HttpServer server = AdServer.start(0);
        // The proxy properties route the layout's plain HTTP requests to the stub, whatever host
        // they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "3f1c2a5b7d9e0f12");
        ActivityInfo info = new ActivityInfo();
        info.name = HostActivity.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.metaData = new Bundle();
        info.metaData.putString("ADWHIRL_KEY", "demoapp-100001");
        // The shadow package manager is told about HostActivity with this meta-data, so a lookup
        // of the activity's info returns the key.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        return server;
    }

    static void stopAdServer(HttpServer server) {
        // Cleared first so that later tests do not send requests to a stopped proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Starts the host activity and lets it run until the layout's listener has heard the outcome. */
    static HostActivity launch(int adType) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class).putExtra("type", adType);
        // setup runs the activity through create, start and resume, so the layout is built and
        // attached.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        // Waits at most 200 rounds of 50 ms, about 10 seconds, and returns even if nothing was
        // heard, leaving the caller's assertions to report it.
        for (int i = 0; i < 200 && activity.heard.isEmpty(); i++) {
            // Runs tasks posted to the main looper, which Robolectric does not run by itself here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    @Test
    public void showsTheOwnAdAfterTheFirstNetworkFails() throws Exception {
        // Sends Robolectric's log output, such as the layout's, to standard out.
        ShadowLog.stream = System.out;
        // the stats collector beside the ad server: the proxy of its host is the collector
        StatsCollectorServer collector = StatsCollectorServer.start(0);
        ProxySelector proxies = ProxySelector.getDefault();
        // A custom default selector takes over from the proxy properties: requests for the
        // collector's host go to the collector, and every other host goes to the ad server.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                int port = uri.getHost().equals(StatsCollectorServer.HOST) ? collector.getPort() : server.getAddress().getPort();
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            HostActivity activity = launch(OMAdView.OM_TYPE_BANNER);
            AdViewLayout layout = activity.adLayout;
            // Waits up to about 10 seconds more for the collector's first post.
            for (int i = 0; i < 200 && collector.getPosts().isEmpty(); i++) {
                Thread.sleep(50);
            }

            System.out.println("rations: " + layout.adConfig.rations.size() + ", shown: " + layout.currentRation.name
                    + ", listener heard: " + activity.heard);
            assertEquals("[loaded]", activity.heard.toString());
            assertEquals("Beldavia", layout.currentRation.name);
            OMAdView ad = (OMAdView) layout.getChildAt(0);
            assertNotNull(((ImageView) ad.getChildAt(0)).getDrawable());
            String stats = collector.getPosts().get(0).body;
            System.out.println("stats collector received: " + stats);
            // Counts occurrences by splitting: a body holding "ad_request" twice splits into three
            // pieces, so length minus one is 2.
            assertEquals(2, stats.split("ad_request").length - 1);
            assertEquals(1, stats.split("ad_show").length - 1);
        } finally {
            // Restoring the previous selector puts later tests back on the property-based proxy.
            ProxySelector.setDefault(proxies);
            collector.stop();
        }
    }
}
