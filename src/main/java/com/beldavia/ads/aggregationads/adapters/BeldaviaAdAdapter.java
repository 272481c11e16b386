/*
 * Serves ads from OMAdView as one ration in the AdViewLayout rotation, acting as its own
 * OMAdListener. handle() builds and loads the view, then reports the request. The view then calls
 * onFailed, which moves to the next ration; onCompleted, which posts the view for display,
 * schedules the next rotation and reports each shown ad; or onClicked, which records and reports
 * the click. Every callback first checks through the weak reference that the layout is still
 * alive.
 */
package com.beldavia.ads.aggregationads.adapters;

import android.app.Activity;

import com.beldavia.ads.aggregationads.core.AddViewTask;
import com.beldavia.ads.aggregationads.core.AdViewLayout;
import com.beldavia.ads.aggregationads.core.RationManager;
import com.beldavia.ads.aggregationads.model.AdRation;
import com.beldavia.ads.aggregationads.util.AdLogger;
import com.beldavia.ads.core.AdInfo;
import com.beldavia.ads.core.OMAdListener;
import com.beldavia.ads.core.OMAdRequest;
import com.beldavia.ads.core.OMAdView;
import com.beldavia.ads.statistics.AdClickStats;
import com.beldavia.ads.statistics.StatsManager;

import java.util.List;

public class BeldaviaAdAdapter extends AdWhirlAdapter implements OMAdListener {

    public BeldaviaAdAdapter(AdViewLayout adViewLayout, AdRation ration) {
        super(adViewLayout, ration);
    }

    @Override
    public void handle() {

        AdLogger.debug("BeldaviaAdAdapter", "...handle BeldaviaAdAdapter");

        AdViewLayout adViewLayout = adViewLayoutReference.get();
        if (adViewLayout == null) {
            return;
        }

        Activity activity = adViewLayout.activityRef.get();
        if (activity == null) {
            return;
        }

        // Unlike the interstitial adapter, this constructor also passes the layout's enabled flag
        // and title.
        OMAdView adView = new OMAdView(activity, adViewLayout.getAdWhirlKey(), adViewLayout.getAdType(), adViewLayout.isAdEnabled(), adViewLayout.getAdTitle(), getAdplatId());
        // The session id from RationManager ties this request to the rotation's session.
        adView.setSessionid(RationManager.getSessionId(activity));
        adView.setLoadAdListener(this);
        OMAdRequest mOMAdRequest = new OMAdRequest();
        adView.loadAd(mOMAdRequest);
        // The request is reported right after loadAd is called, before any callback can arrive.
        StatsManager.getInstance(adViewLayout.getContext()).getReporter().reportRequest(adViewLayout.getContext(), String.valueOf(adView.getAdType()), adView.getAdSize(), getAdplatId(), adViewLayout.getAdPositionId());
    }

    @Override
    public void onFailed(OMAdView omAdView) {
        AdLogger.debug("BeldaviaAdAdapter", "Om onFailed");
        AdViewLayout adViewLayout = adViewLayoutReference.get();
        if (adViewLayout == null) {
            return;
        }
        adViewLayout.switchToNextRation();
    }

    @Override
    public void onCompleted(OMAdView omAdView, List<AdInfo> adInfos, Object... objects) {
        AdViewLayout adViewLayout = adViewLayoutReference.get();
        if (adViewLayout == null) {//view cannot be accessed

            return;
        }

        // The load is marked and the view is posted to the UI handler before the next rotation is
        // scheduled.
        adViewLayout.rationManager.markAdLoaded();

        adViewLayout.handler.post(new AddViewTask(adViewLayout, omAdView));
        adViewLayout.scheduleRotateDelayed();

        // endAd is true only for the last item: with three infos, the reports carry false, false,
        // true.
        for (int i = 0; (adInfos.size() > 0) && (i < adInfos.size()); i++) {
            AdInfo beldaviaInfo = adInfos.get(i);
            boolean endAd = false;
            if (i == adInfos.size() - 1) {
                endAd = true;
            }
            if (adViewLayout.getAdType() == OMAdView.OM_TYPE_CUSTOM) {
                StatsManager.getInstance(adViewLayout.getContext()).getReporter().reportBatchShow(adViewLayout.getContext(), String.valueOf(beldaviaInfo.adType), beldaviaInfo.adSize, getAdplatId(), beldaviaInfo.adOrderId, String.valueOf(beldaviaInfo.adPositionId), endAd);
            } else {
                StatsManager.getInstance(adViewLayout.getContext()).getReporter().reportBatchShow(adViewLayout.getContext(), String.valueOf(beldaviaInfo.adType), beldaviaInfo.adSize, getAdplatId(), beldaviaInfo.adOrderId, String.valueOf(beldaviaInfo.adPositionId), endAd);
            }
        }

    }

    @Override
    public void onClicked(OMAdView omAdView, AdInfo adInfo, Object... objects) {
        AdViewLayout adViewLayout = adViewLayoutReference.get();
        if (adViewLayout != null && adInfo != null) {
            AdClickStats tStats = new AdClickStats(omAdView.getContext());
            // Click stats are recorded only for ads that carry a package name, while the click
            // report is sent for every non-null ad.
            if (adInfo.pkg != null) {
                tStats.record(adInfo);
            }
            StatsManager.getInstance(omAdView.getContext()).getReporter().reportClick(omAdView.getContext(), String.valueOf(adInfo.adType), adInfo.adSize, getAdplatId(), adInfo.adOrderId, String.valueOf(adInfo.adPositionId));
        }
    }
}
