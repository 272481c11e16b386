/*
 * Requests a standard AdMob banner for the layout's current ration, with ration.key as the ad unit
 * id, but only when the layout's ad type is banner. The request is reported before the listener is
 * attached and loading starts. onAdLoaded marks the ration loaded, posts the view to the layout
 * through AddViewTask, schedules rotation and reports a show, while onAdFailedToLoad moves the
 * layout to its next ration. The banner view is kept in a field so willDestroy can destroy it.
 */
package com.beldavia.ads.aggregationads.adapters;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.beldavia.ads.aggregationads.model.AdRation;
import com.beldavia.ads.aggregationads.util.AdLogger;
import com.beldavia.ads.aggregationads.core.AddViewTask;
import com.beldavia.ads.aggregationads.core.AdViewLayout;
import com.beldavia.ads.core.OMAdView;
import com.beldavia.ads.statistics.StatsManager;

public class GoogleAdMobAdsAdapter extends AdWhirlAdapter
{

    AdView adView;
    
    public GoogleAdMobAdsAdapter(AdViewLayout adViewLayout, AdRation ration)
    {
        super(adViewLayout, ration);
    }

    public void handle()
    {
        AdLogger.debug("GoogleAdMobAdsAdapter", "...handle GoogleAdMobAdsAdapter");
        AdViewLayout adViewLayout = (AdViewLayout)adViewLayoutReference.get();
        if(adViewLayout == null)
            return;
        final Activity activity = (Activity)adViewLayout.activityRef.get();
        // A layout whose type is not banner returns here with no view created and no request
        // reported.
        if(activity == null || adViewLayout.getAdType()!=OMAdView.OM_TYPE_BANNER)
            return;
        
        adView = new AdView(activity);
        adView.setAdUnitId(ration.key);
        adView.setAdSize(AdSize.BANNER);
        //请求展示统计
        StatsManager.getInstance(activity).getReporter().reportRequest(activity, String.valueOf(OMAdView.OM_TYPE_BANNER), "320*50",getAdplatId(),null);
        // Listen to ad requests
        adView.setAdListener(new AdListener() {
          @Override
          public void onAdFailedToLoad(int errorCode) {
              // Let our network controller know
              AdViewLayout adViewLayout1 = (AdViewLayout)adViewLayoutReference.get();
              if(adViewLayout1 == null)
                  return;
              adViewLayout1.switchToNextRation();
          }

          @Override
          public void onAdLoaded() {
              // Both weak references are read again because the layout or activity may have been
              // collected while the request was pending. If either is gone, the loaded ad is
              // dropped without being shown or reported.
              AdViewLayout adViewLayout = (AdViewLayout)adViewLayoutReference.get();
              if(adViewLayout == null)
                  return;
              Activity activity = (Activity)adViewLayout.activityRef.get();
              if(activity==null)
                  return;
              adViewLayout.rationManager.markAdLoaded();
              adViewLayout.handler.post(new AddViewTask(adViewLayout, adView));
              // Let our network controller know something is happening
              adViewLayout.scheduleRotateDelayed();
              //展示统计
              StatsManager.getInstance(activity).getReporter().reportShow(activity, String.valueOf(OMAdView.OM_TYPE_BANNER), "320*50",getAdplatId(),null,null);
              // Calls the AdListener base implementation after the layout has been updated.
              super.onAdLoaded();
          }
        });
        // Start loading the ad
        adView.loadAd(requestForAdViewLayout(adViewLayout));
    }

	/**
	 * Destroys the banner that handle created; if handle returned before creating it, the field is
	 * null and nothing happens.
	 */
	public void willDestroy()
    {
        if(adView != null)
        {
            adView.destroy();
        }
    }

    /**
     * Logs each message under the AdWhirl SDK tag, with GoogleAdapter in front of it.
     */
    protected void log(String message)
    {
        AdLogger.debug("AdWhirl SDK", (new StringBuilder()).append("GoogleAdapter ").append(message).toString());
    }

    /**
     * Returns null when the activity has been collected; otherwise returns a request built with no
     * options set.
     */
    protected AdRequest requestForAdViewLayout(AdViewLayout adViewLayout)
    {
        Activity activity = (Activity)adViewLayout.activityRef.get();
        if(activity == null)
            return null;
        else
            return (new com.google.android.gms.ads.AdRequest.Builder()).build();
    }
    
}
