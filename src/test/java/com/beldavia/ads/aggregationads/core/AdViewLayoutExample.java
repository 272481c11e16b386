package com.beldavia.ads.aggregationads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.beldavia.ads.core.OMAdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.AdServer;

/**
 * README example 1: an activity whose ADWHIRL_KEY is "demoapp-100001" hosts an AdViewLayout. It
 * fetches the config of demoapp from the ad server (stubs/ad-server.tsv: AdMob first, then the own
 * ads), AdMob has no ad to give, so it rotates to the next ration, and the own OMAdView banner
 * from the ad server is shown. Run: mvn -B test -Dtest=AdViewLayoutExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdViewLayoutExample {

    public static class HostActivity extends Activity {
        AdViewLayout adLayout;
        final List<String> heard = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            adLayout = new AdViewLayout(this, null, OMAdView.OM_TYPE_BANNER);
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

    @Test
    public void showsTheOwnAdAfterTheFirstNetworkFails() throws Exception {
        ShadowLog.stream = System.out;
        HttpServer server = AdServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            // a device's id (Robolectric's has none) and the activity's manifest entry with the ADWHIRL_KEY meta-data
            ActivityInfo info = new ActivityInfo();
            info.name = HostActivity.class.getName();
            info.packageName = RuntimeEnvironment.getApplication().getPackageName();
            info.metaData = new Bundle();
            info.metaData.putString("ADWHIRL_KEY", "demoapp-100001");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, "3f1c2a5b7d9e0f12");

            HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
            AdViewLayout layout = activity.adLayout;
            waitFor(() -> !activity.heard.isEmpty());

            System.out.println("rations: " + layout.adConfig.rations.size() + ", shown: " + layout.currentRation.name
                    + ", listener heard: " + activity.heard);
            assertEquals("[loaded]", activity.heard.toString());
            assertEquals("Beldavia", layout.currentRation.name);
            OMAdView ad = (OMAdView) layout.getChildAt(0);
            assertTrue(((ImageView) ad.getChildAt(0)).getDrawable() != null);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    /** Lets the main looper run until the condition holds (the network work runs on threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
