/*
 * Requests a 320x50 InMobi banner for the layout's current ration. The SDK is initialized and the
 * banner is built with ration.key, a listener is attached, and loading starts, after which a
 * request is reported. A successful request sizes the banner in pixels, marks the ration loaded,
 * posts the view to the layout through AddViewTask, schedules rotation and reports a show. A
 * failed request moves the layout to its next ration, and the other callbacks report nothing.
 */
package com.beldavia.ads.aggregationads.adapters;

import android.app.Activity;
import android.widget.LinearLayout;

import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.beldavia.ads.aggregationads.model.AdRation;
import com.beldavia.ads.aggregationads.util.AdLogger;
import com.beldavia.ads.aggregationads.core.AddViewTask;
import com.beldavia.ads.aggregationads.core.AdViewLayout;
import com.beldavia.ads.core.OMAdView;
import com.beldavia.ads.statistics.StatsManager;

import java.util.Map;

public final class InMobiAdapter extends AdWhirlAdapter
{
	public static final String TAG = "InMobiAdapter";

    public static final String INMOB_ADSIZE = "320*50";
    
    public InMobiAdapter(AdViewLayout adViewLayout, AdRation ration)
    {
        super(adViewLayout, ration);
    }
    
    public void handle()
    {
        AdLogger.debug(TAG, "...handle InMobi");
        final AdViewLayout adViewLayout = (AdViewLayout)adViewLayoutReference.get();
        if(adViewLayout == null)
            return;
        final Activity activity = (Activity)adViewLayout.activityRef.get();
        if(activity == null)
            return;
        // Initialization runs on every handle call, before the banner is created with the same
        // key.
        InMobi.initialize(activity, ration.key);
        
        final IMBanner mAdView = new IMBanner(activity, ration.key, 15);
        mAdView.setIMBannerListener(new IMBannerListener() {
			
			@Override
			public void onShowBannerScreen(IMBanner arg0) {
				
			}
			
			@Override
			public void onLeaveApplication(IMBanner arg0) {
				
			}
			
			@Override
			public void onDismissBannerScreen(IMBanner arg0) {
				
			}
			
			@Override
			public void onBannerRequestSucceeded(IMBanner banner) {
				AdLogger.debug(TAG, "InMobi success");
				AdViewLayout adViewLayout = (AdViewLayout)adViewLayoutReference.get();
				if(adViewLayout == null)
                    return;
                // Uses the same dp-to-pixel rounding as the Facebook adapter; at density 3.0 the
                // banner becomes (int)960.5 = 960 by (int)150.5 = 150 pixels.
                float density = activity.getResources().getDisplayMetrics().density;
                mAdView.setLayoutParams(new LinearLayout.LayoutParams((int)(320F * density + 0.5F), (int)(50F * density + 0.5F)));
                // The ration is marked loaded before the view is queued on the layout's handler
                // and before the delayed rotation is scheduled.
                adViewLayout.rationManager.markAdLoaded();
                adViewLayout.handler.post(new AddViewTask(adViewLayout, mAdView));
                adViewLayout.scheduleRotateDelayed();
                //展示统计
                StatsManager.getInstance(adViewLayout.getContext()).getReporter().reportShow(adViewLayout.getContext(), String.valueOf(OMAdView.OM_TYPE_BANNER), "320*50",getAdplatId(),null,null);
                AdLogger.debug(TAG, "inmobi展示统计");
			}
			
			@Override
			public void onBannerRequestFailed(IMBanner arg0, IMErrorCode code) {
				// The error code is only logged; every failure moves the layout to the next
				// ration.
				AdLogger.debug(TAG, "InMobi failure (" + code + ")");
	            AdViewLayout adViewLayout = (AdViewLayout)adViewLayoutReference.get();
	            if(adViewLayout != null)
	                adViewLayout.switchToNextRation();
			}
			
			@Override
			public void onBannerInteraction(IMBanner arg0, Map arg1) {
				// Only checks that the layout and activity are still reachable; interactions are
				// neither reported nor forwarded.
				AdViewLayout adViewLayout = (AdViewLayout)adViewLayoutReference.get();
                if(adViewLayout == null)
                    return;
                if((Activity)adViewLayout.activityRef.get() == null)
                    return;
			}
		});
        
        // The request is reported after loadBanner returns, so it is recorded even if the request
        // fails.
        mAdView.loadBanner();
        //请求统计
        StatsManager.getInstance(activity).getReporter().reportRequest(activity, String.valueOf(OMAdView.OM_TYPE_BANNER), "320*50",getAdplatId(),null);
        AdLogger.debug(TAG, "inmobi请求统计");
    }
    
}
