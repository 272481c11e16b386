/*
 * Loads an AdMob interstitial for the layout's current ration, with ration.interstitialKey as the
 * ad unit id, and shows it as soon as it loads. Unlike the banner adapters, it never adds a view
 * to the layout, marks the ration loaded or schedules rotation. It only reports a full-screen
 * request, a show on load, and a click when the user leaves the app, all with the 640*1136 size
 * label. A load failure moves the layout to its next ration.
 */
package com.beldavia.ads.aggregationads.adapters;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.beldavia.ads.aggregationads.model.AdRation;
import com.beldavia.ads.aggregationads.util.AdLogger;
import com.beldavia.ads.aggregationads.core.AdViewLayout;
import com.beldavia.ads.core.OMAdView;
import com.beldavia.ads.statistics.StatsManager;

public class GoogleAdMobInterstitialAdsAdapter extends AdWhirlAdapter
{

    InterstitialAd interstitial;
    
    public GoogleAdMobInterstitialAdsAdapter(AdViewLayout adViewLayout, AdRation ration)
    {
        super(adViewLayout, ration);
    }

    public void handle()
    {
        AdLogger.debug("GoogleAdMobInterstitialAdsAdapter", "...handle GoogleAdMobInterstitialAdsAdapter");
        final AdViewLayout adViewLayout = (AdViewLayout)adViewLayoutReference.get();
        if(adViewLayout == null)
            return;
        final Activity activity = (Activity)adViewLayout.activityRef.get();
        if(activity == null)
            return;
        
        // Create the interstitial.
        interstitial = new InterstitialAd(activity);
        // Uses interstitialKey, not the key field that the banner adapters read.
        interstitial.setAdUnitId(ration.interstitialKey);

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        //请求展示统计
        StatsManager.getInstance(activity).getReporter().reportRequest(activity, String.valueOf(OMAdView.OM_TYPE_FULL_SCREEN), "640*1136",getAdplatId(),null);
        // Begin loading your interstitial.
        interstitial.setAdListener(new AdListener() {
          @Override
          public void onAdLoaded() {
              AdViewLayout adViewLayout = (AdViewLayout)adViewLayoutReference.get();
              if(adViewLayout == null)
                  return;
              if (interstitial.isLoaded()) {
                  // show displays the ad full screen from the interstitial object itself, so
                  // nothing is attached to the layout.
                  interstitial.show();
            }
              
            //展示统计
            StatsManager.getInstance(adViewLayout.getContext()).getReporter().reportShow(adViewLayout.getContext(), String.valueOf(OMAdView.OM_TYPE_FULL_SCREEN), "640*1136",getAdplatId(),null,null);
            super.onAdLoaded();
          }

          @Override
          public void onAdFailedToLoad(int errorCode) {
              // Let our network controller know
              AdViewLayout adViewLayout1 = (AdViewLayout)adViewLayoutReference.get();
              if(adViewLayout1 == null)
                  return;
              adViewLayout1.switchToNextRation();
              
          }

          @Override
          public void onAdLeftApplication() {
              // This adapter counts leaving the application as a click. The click is reported only
              // while both the layout and its activity are still reachable.
              AdViewLayout adViewLayout2 = (AdViewLayout)adViewLayoutReference.get();
              if(adViewLayout2 == null)
                  return;
              Activity activity2 = (Activity)adViewLayout2.activityRef.get();
              if(activity2 == null)
                  return;
              //点击统计
              StatsManager.getInstance(activity2).getReporter().reportClick(activity2,String.valueOf(OMAdView.OM_TYPE_FULL_SCREEN), "640*1136",getAdplatId(),null,null);
              super.onAdLeftApplication();
          }

          
        });
        // The request was reported before this call, so it is counted even if the load later
        // fails.
        interstitial.loadAd(adRequest);
    }
}
