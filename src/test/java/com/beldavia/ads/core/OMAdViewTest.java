/*
 * Tests OMAdView alone: loading from the stub ad server through the proxy properties, turning bad
 * answers into onFailed, and choosing what a click opens by open type. JUnit makes a new instance
 * per test, so each test gets its own activity, view and heard list. The instance initializer
 * registers the recording listener before any test body runs.
 */
package com.beldavia.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.AdServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OMAdViewTest {

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Records "failed", each AdInfo from onCompleted, or "clicked" with the order id, in the order
     * heard.
     */
    final List<Object> heard = new ArrayList<>();
    final OMAdView view = new OMAdView(activity, "demoapp-100001", OMAdView.OM_TYPE_BANNER, "1");

    {
        view.setLoadAdListener(new OMAdListener() {
            @Override
            public void onFailed(OMAdView v) {
                heard.add("failed");
            }

            @Override
            public void onCompleted(OMAdView v, List<AdInfo> adInfos, Object... objects) {
                heard.addAll(adInfos);
            }

            @Override
            public void onClicked(OMAdView v, AdInfo adInfo, Object... objects) {
                heard.add("clicked " + adInfo.adOrderId);
            }
        });
    }

    void waitForAnswer() throws InterruptedException {
        // Up to 200 rounds of 50 ms, idling the main looper each time, until any callback has been
        // heard.
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void theAdServersAnswerBecomesAdInfoWithItsImage() throws Exception {
        HttpServer server = AdServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Sends the view's HTTP requests to the stub on its free port; the finally block clears
        // this even when loading throws.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            view.loadAd(new OMAdRequest());
            waitForAnswer();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
        AdInfo ad = (AdInfo) heard.get(0);
        assertEquals("1001 Star Puzzle com.example.starpuzzle Example Games 1 market://details?id=com.example.starpuzzle",
                ad.adOrderId + " " + ad.name + " " + ad.pkg + " " + ad.dev + " " + ad.openType + " " + ad.openUrl);
        assertEquals("100001 200001 320*50", ad.adPositionId + " " + ad.adType + " " + ad.adSize);
        assertNotNull(ad.image);
        // Besides the fields, the loaded ad's image was fetched, and the view now holds two
        // children.
        assertEquals(2, view.getChildCount());
    }

    @Test
    public void aBadOrEmptyAnswerCallsOnFailed() throws Exception {
        // Four answers, each failing in its own way: not JSON, an empty ad list, an ad missing
        // most fields, and an ad with an empty image URL. Each gives exactly one onFailed.
        view.handleResponse("<html>no ads</html>");
        view.handleResponse("{\"result\":1,\"adsinfo\":[]}");
        view.handleResponse("{\"result\":1,\"adsinfo\":[{\"adid\":\"1001\",\"app\":\"Star Puzzle\"}]}");
        // an ad whose image cannot be had
        view.handleResponse("{\"result\":1,\"adsinfo\":[{\"adid\":\"1001\",\"app\":\"Star Puzzle\",\"pkg\":\"p\","
                + "\"dev\":\"d\",\"img\":\"\",\"opentype\":1,\"openurl\":\"market://details?id=p\"}]}");
        // Runs what the calls posted to the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed, failed, failed, failed]", heard.toString());
    }

    @Test
    public void aClickOpensTheMarketOrTheUrlByItsOpenType() {
        // Each line holds the open type, the opened URI, and the explicit component class or null.
        // Types 1 and 4 open the market URL, type 4 through a fixed component; type 3 opens its
        // http URL; type 9, despite a market openUrl, opens a fixed http address.
        String[] expected = {
                "1 market://details?id=com.example.app null",
                "4 market://details?id=com.example.app com.android.vending.AssetBrowserActivity",
                "3 http://www.app.example/ null",
                "9 http://www.ads.example null"};
        for (String line : expected) {
            AdInfo ad = new AdInfo();
            ad.adOrderId = "7";
            ad.openType = Integer.parseInt(line.split(" ")[0]);
            ad.openUrl = ad.openType == 3 ? "http://www.app.example/" : "market://details?id=com.example.app";
            view.handleClick(ad);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(line, ad.openType + " " + opened.getData() + " "
                    + (opened.getComponent() == null ? null : opened.getComponent().getClassName()));
        }
        // Each click started exactly one activity and was reported to onClicked, hence 4 entries
        // heard.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(4, heard.size());
    }
}
