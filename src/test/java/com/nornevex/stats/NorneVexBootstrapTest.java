package com.nornevex.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Base64;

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
        collector.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void trackedEventReachesCollectorAndIntervalIsKept() throws Exception {
        collector = StatsCollectorServer.start(0);
        collector.intervalSeconds = 45;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(collector.getPort()));
        Application app = RuntimeEnvironment.getApplication();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("videoid", "42");
        params.put("sourceid", "-5");
        NorneVexBootstrap.getInstance(app).onEvent("scan", params);
        NorneVexBootstrap.sync(app);

        SharedPreferences sp = app.getSharedPreferences("beldavia_analytics", 0);
        for (int i = 0; i < 200 && sp.getLong("dispatch_interval", 0) == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, collector.getPosts().size());
        StatsCollectorServer.Post post = collector.getPosts().get(0);
        JSONObject hit = new JSONObject(post.body).getJSONArray("analyticsData").getJSONObject(0);
        assertEquals("scan", hit.getString("event"));
        assertEquals("42", hit.getString("videoid"));
        assertEquals("-5", hit.getString("sourceid"));
        String info = new String(Base64.decode(post.basicInfo, 0), "UTF-8");
        assertTrue(info, ("&" + info + "&").contains("&appid=com.nornevex.lite&"));
        assertEquals(45000L, sp.getLong("dispatch_interval", 0));
    }
}
