/*
 * Runs on the layout's scheduler thread to start the ad cycle. It creates the layout's
 * RationManager once, with a weak activity reference, and reuses it on later runs; it does nothing
 * if the layout or the activity has been collected. When the layout is not attached, it clears
 * running so that a later visibility change fetches again. Otherwise it fetches config and then
 * rotates, in that order, because rotateAd takes its ration from the manager.
 */
package com.beldavia.ads.aggregationads.core;

import android.app.Activity;

import com.beldavia.ads.aggregationads.util.AdLogger;

import java.lang.ref.WeakReference;

class FetchConfigTask implements Runnable {
    private WeakReference layoutRef;
    private String adWhirlKey;
    private int adType;

    public FetchConfigTask(AdViewLayout layout, String adWhirlKey, int adType) {
        this.layoutRef = new WeakReference(layout);
        this.adWhirlKey = adWhirlKey;
        this.adType = adType;
    }

    @Override
    public void run() {
        AdViewLayout layout = (AdViewLayout) this.layoutRef.get();
        if (layout != null) {
            Activity activity = (Activity) layout.activityRef.get();
            if (activity != null) {
                if (layout.rationManager == null) {
                    layout.rationManager = new RationManager(new WeakReference(activity), this.adWhirlKey, this.adType, layout);
                }

                if (!layout.attached) {
                    layout.running = false;
                } else {
                	AdLogger.debug("adwhirl", "AdViewLayout fetchConfig()");
                    layout.rationManager.fetchConfig();
                	AdLogger.debug("adwhirl", "AdViewLayout rotateAd()");                        	
                    layout.rotateAd();
                }
            }
        }
    }
}
