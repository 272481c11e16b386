/*
 * Sends one tracked event with custom parameters through NorneVexBootstrap to a
 * StatsCollectorServer on a loopback port that is reached through the JVM proxy, then checks the
 * posted analytics JSON and the Base64 basic-info string. The collector's reply sets how long the
 * next dispatch waits, and the test drives that by changing intervalSeconds between rounds and
 * sleeping across it. The phone-state permission is denied first, so the payload is built without
 * reading those identifiers. Each round calls onEvent and then sync, and then polls the
 * collector's post list.
 */
package com.nornevex.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import stubserver.StatsCollectorServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NorneVexBootstrapTest {

    private StatsCollectorServer collector;

    @After
    public void tearDown() {
        // The proxy properties are cleared so that later tests do not use a stopped collector.
        collector.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void trackedEventReachesCollectorAndTheAnsweredIntervalTimesTheNextDispatch() throws Exception {
        collector = StatsCollectorServer.start(0);
        // The reply's interval is a JSON string rather than a number, which the first dispatch has
        // to handle.
        collector.intervalSeconds = "\"soon\"";
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(collector.getPort()));
        Application app = RuntimeEnvironment.getApplication();
        // a device whose phone state (device id, SIM serial) is not to be read
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("videoid", "42");
        params.put("sourceid", "-5");
        NorneVexBootstrap.getInstance(app).onEvent("scan", params);
        NorneVexBootstrap.sync(app);
        // Polls every 50 ms for up to 10 s, since the post is sent from another thread.
        for (int i = 0; i < 200 && collector.getPosts().isEmpty(); i++) {
            Thread.sleep(50);
        }

        assertEquals(1, collector.getPosts().size());
        StatsCollectorServer.Post post = collector.getPosts().get(0);
        JSONArray hits = new JSONObject(post.body).getJSONArray("analyticsData");
        // The event just tracked is the last entry of analyticsData; earlier entries may also be
        // in the batch.
        JSONObject hit = hits.getJSONObject(hits.length() - 1);
        assertEquals("scan", hit.getString("event"));
        assertEquals("42", hit.getString("videoid"));
        assertEquals("-5", hit.getString("sourceid"));
        String info = new String(Base64.decode(post.basicInfo, 0), "UTF-8");
        // Wrapping the decoded string in & lets one contains check match a pair at the start or
        // the end, as in appid=com.nornevex.lite.
        assertTrue(info, ("&" + info + "&").contains("&appid=com.nornevex.lite&"));
        assertTrue(info, ("&" + info + "&").contains("&mv=1.0.2&"));

        // an unreadable interval counts as 1 s: the next dispatch goes once that has passed
        collector.intervalSeconds = "45";
        // 1.5 s is past the 1 s that the unreadable interval counts as, so this round posts.
        Thread.sleep(1500);
        NorneVexBootstrap.getInstance(app).onEvent("scan", params);
        NorneVexBootstrap.sync(app);
        for (int i = 0; i < 200 && collector.getPosts().size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, collector.getPosts().size());

        // past 1 s, the answered 45 s still hold the next one back
        Thread.sleep(1500);
        NorneVexBootstrap.getInstance(app).onEvent("scan", params);
        NorneVexBootstrap.sync(app);
        // Gives the third round the same 1.5 s, yet no third post arrives because the 45 s from
        // the last reply have not passed.
        Thread.sleep(1500);
        assertEquals(2, collector.getPosts().size());
    }
}
