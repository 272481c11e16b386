/*
 * Requests a 320x50 Facebook banner for the layout's current ration, using ration.key as the
 * placement id. On load, the banner is sized in pixels, the ration is marked loaded, the view is
 * posted to the layout through AddViewTask, rotation is scheduled and a show is reported. On
 * error, the layout moves to its next ration. A request is reported as soon as loadAd returns.
 */
package com.beldavia.ads.aggregationads.adapters;

import android.app.Activity;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.beldavia.ads.aggregationads.model.AdRation;
import com.beldavia.ads.aggregationads.util.AdLogger;
import com.beldavia.ads.aggregationads.core.AddViewTask;
import com.beldavia.ads.aggregationads.core.AdViewLayout;
import com.beldavia.ads.core.OMAdView;
import com.beldavia.ads.statistics.StatsManager;

public final class FacebookAdapter extends AdWhirlAdapter
{
	public static final String TAG = "FacebookAdapter";

    public static final String ADSIZE = "320*50";
    
    public FacebookAdapter(AdViewLayout adViewLayout, AdRation ration)
    {
        super(adViewLayout, ration);
    }
    
    public void handle()
    {
        AdLogger.debug(TAG, "...handle Facebook ads");
        final AdViewLayout adViewLayout = (AdViewLayout)adViewLayoutReference.get();
        if(adViewLayout == null)
            return;
        // Both references are weak; if either is already gone, no ad is requested and nothing is
        // reported.
        final Activity activity = (Activity)adViewLayout.activityRef.get();
        if(activity == null)
            return;
        final AdView fbAdView = new AdView(activity, ration.key, AdSize.BANNER_HEIGHT_50);
        fbAdView.setAdListener(new AdListener() {
			
			@Override
			public void onError(Ad arg0, AdError arg1) {
				AdLogger.debug(TAG, (new StringBuilder("Facebook ads failure (")).append(arg1.getErrorMessage()).append(")").toString());
				// The layout is read again here instead of being captured, because it may have
				// been collected while the request was pending.
				AdViewLayout adViewLayout = (AdViewLayout)adViewLayoutReference.get();
	            if(adViewLayout != null)
	                adViewLayout.switchToNextRation();
			}
			
			@Override
			public void onAdLoaded(Ad arg0) {
				AdLogger.debug(TAG, "Facebook ads success");
                AdViewLayout adViewLayout = (AdViewLayout)adViewLayoutReference.get();
                if(adViewLayout != null)
                {
                    // Converts 320x50 dp to pixels with rounding, using the activity captured in
                    // handle. At density 1.5 this gives (int)480.5 = 480 by (int)75.5 = 75, and at
                    // 2.0 it gives 640 by 100.
                    float density = activity.getResources().getDisplayMetrics().density;
                    fbAdView.setLayoutParams(new LinearLayout.LayoutParams((int)(320F * density + 0.5F), (int)(50F * density + 0.5F)));
                    // The view is attached through the layout's handler, not directly inside this
                    // callback, and the layout's delayed rotation is scheduled after that.
                    adViewLayout.rationManager.markAdLoaded();
                    adViewLayout.handler.post(new AddViewTask(adViewLayout, fbAdView));
                    adViewLayout.scheduleRotateDelayed();
                    
                    //展示统计
                    StatsManager.getInstance(adViewLayout.getContext()).getReporter().reportShow(adViewLayout.getContext(), String.valueOf(OMAdView.OM_TYPE_BANNER), "320*50",getAdplatId(),null,null);
                }
			}

			// Clicks are not reported for this network.
			@Override
			public void onAdClicked(Ad ad) {
			}
		});

        fbAdView.loadAd();
        
        //请求统计
        StatsManager.getInstance(activity).getReporter().reportRequest(activity, String.valueOf(OMAdView.OM_TYPE_BANNER), "320*50",getAdplatId(),null);
    }
    
}
