/*
 * Requests an interstitial through OMAdView and shows it once loaded, as one ration in the
 * AdViewLayout rotation. handle() builds and loads the view and reports the request. onFailed
 * switches to the next ration, onCompleted shows the first returned ad and reports it, and
 * onClicked reports the click. Unlike the banner adapter, onCompleted neither marks the load nor
 * schedules rotation, and the view is never added to the layout.
 */
package com.beldavia.ads.aggregationads.adapters;

import android.app.Activity;

import com.beldavia.ads.aggregationads.core.AdViewLayout;
import com.beldavia.ads.aggregationads.core.RationManager;
import com.beldavia.ads.aggregationads.model.AdRation;
import com.beldavia.ads.aggregationads.util.AdLogger;
import com.beldavia.ads.core.AdInfo;
import com.beldavia.ads.core.OMAdListener;
import com.beldavia.ads.core.OMAdRequest;
import com.beldavia.ads.core.OMAdView;
import com.beldavia.ads.statistics.StatsManager;

import java.util.List;

public class BeldaviaInterstitialAdAdapter extends AdWhirlAdapter implements OMAdListener {

    public BeldaviaInterstitialAdAdapter(AdViewLayout adViewLayout, AdRation ration) {
        super(adViewLayout, ration);
    }

    @Override
    public void handle() {
        AdLogger.debug("BeldaviaInterstitialAdAdapter", "...handle BeldaviaInterstitialAdAdapter");

        AdViewLayout adViewLayout = adViewLayoutReference.get();
        if (adViewLayout == null) {
            return;
        }

        Activity activity = adViewLayout.activityRef.get();
        if (activity == null) {
            return;
        }

        // This uses a shorter constructor than the banner adapter, with no enabled flag or title.
        OMAdView adView = new OMAdView(activity, adViewLayout.getAdWhirlKey(), adViewLayout.getAdType(), getAdplatId());
        adView.setSessionid(RationManager.getSessionId(activity));
        adView.setLoadAdListener(this);
        OMAdRequest mOMAdRequest = new OMAdRequest();
        adView.loadAd(mOMAdRequest);
        StatsManager.getInstance(adViewLayout.getContext()).getReporter().reportRequest(adViewLayout.getContext(), String.valueOf(adView.getAdType()), adView.getAdSize(), getAdplatId(), adViewLayout.getAdPositionId());
    }

    @Override
    public void onFailed(OMAdView omAdView) {
        AdLogger.debug("BeldaviaInterstitialAdAdapter", "om onFailed");
        AdViewLayout adViewLayout = adViewLayoutReference.get();
        if (adViewLayout == null) {
            return;
        }
        adViewLayout.switchToNextRation();
    }

    @Override
    public void onCompleted(OMAdView omAdView, List<AdInfo> adInfos, Object... objects) {
        // A null or empty result returns without showing anything or switching rations.
        if (adInfos == null || adInfos.size() <= 0) {
            return;
        }
        // Only the first ad is shown and reported; any others in the list are ignored.
        AdInfo beldaviaInterstitialInfo = adInfos.get(0);
        omAdView.show(beldaviaInterstitialInfo);//show interstitial
        StatsManager.getInstance(omAdView.getContext()).getReporter().reportShow(omAdView.getContext(), String.valueOf(omAdView.getAdType()), omAdView.getAdSize(), getAdplatId(), beldaviaInterstitialInfo.adOrderId, String.valueOf(beldaviaInterstitialInfo.adPositionId));
    }

    @Override
    public void onClicked(OMAdView omAdView, AdInfo adInfo, Object... objects) {

        // The click is reported with the view's own context, so it does not depend on the layout
        // still being alive.
        StatsManager.getInstance(omAdView.getContext()).getReporter().reportClick(omAdView.getContext(), String.valueOf(adInfo.adType), adInfo.adSize, getAdplatId(), adInfo.adOrderId, String.valueOf(adInfo.adPositionId));
    }
}
