/*
 * Fetches native ads through AdManager for banner-type layouts and renders the chosen ad's HTML
 * snippet in a WebView inside a FrameLayout, which is then posted to the AdViewLayout for display.
 * handle() first checks for a live layout, a live activity and Google Play. It then configures the
 * AdManager, whose listener picks one response with getBestResponse, sizes the WebView from that
 * response and posts the frame. getBestResponse keeps per-package pick counts in the static
 * AppUtils.cache, so each choice depends on earlier ones. Taps reach YMWebView, which reads the
 * current ad from mAdClickHandler, so setAdInfo has to run after a successful show for clicks to
 * be reported.
 */
package com.beldavia.ads.aggregationads.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.beldavia.ads.aggregationads.core.AddViewTask;
import com.beldavia.ads.aggregationads.core.AdViewLayout;
import com.beldavia.ads.aggregationads.model.AdRation;
import com.beldavia.ads.aggregationads.util.AdLogger;
import com.beldavia.ads.aggregationads.util.AppUtils;
import com.beldavia.ads.core.OMAdView;
import com.beldavia.ads.statistics.StatsManager;
import com.beldavia.android.common.AdClickHandler;
import com.beldavia.android.common.AdManager;
import com.beldavia.android.common.AdResponse;
import com.beldavia.android.common.IAdInfo;
import com.beldavia.android.common.OnAdReceiveListener;
import com.beldavia.android.trackping.TrackPing;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class BeldaViaNativeAdsAdapter extends AdWhirlAdapter {

    /**
     * Static, so the TrackPing report runs once while the class stays loaded, not once per adapter
     * instance.
     */
    public static boolean inited = false;

    FrameLayout adView;
    WebView mWebView;
    private YMWebViewClient mWebViewClient;
    AdResponse mAdResponse;
    /**
     * Shared with each YMWebView, which reads the current ad from it on tap; setAdInfo fills it
     * only after the ad has been shown and reported.
     */
    AdClickHandler mAdClickHandler;
    private AdManager adManager;

    public BeldaViaNativeAdsAdapter(AdViewLayout adViewLayout, AdRation ration) {
        super(adViewLayout, ration);
    }

    @Override
    public void handle() {
        AdViewLayout adViewLayout = adViewLayoutReference.get();
        if (adViewLayout == null) {
            return;
        }

        final Activity activity = adViewLayout.activityRef.get();
        if (activity == null) {
            return;
        }

        // Without Google Play the layout rotates at once and no request is made.
        if (!AppUtils.isGooglePlayInstalled(activity)) {
            adViewLayout.scheduleRotateNow();
            return;
        }

        adView = new FrameLayout(activity);

        // Only banner-type layouts request anything; for other types handle returns after creating
        // an empty frame.
        if (adViewLayout.getAdType() == OMAdView.OM_TYPE_BANNER) {

            //init trackping
            if (!inited) {
                TrackPing.report(activity, ration.appId, ration.slotId);
                inited = true;
            }

            mAdClickHandler = new AdClickHandler(activity);

            adManager = new AdManager(activity);
            adManager.setAppId(Long.valueOf(ration.appId));
            adManager.setSlotId(Long.valueOf(ration.slotId));
            adManager.setIsDebug(false);
            adManager.setAdReceiveListener(new OnAdReceiveListener() {
                @Override
                public void onAdReceive(List<AdResponse> adResps) {
                    AdLogger.debug("MobNativeAdsAdapter", "onAdReceive ");

                    // An empty list moves to the next ration through rollover, while a non-empty
                    // list with no eligible response calls scheduleRotateNow instead.
                    if (adResps.size() <= 0) {
                        rollover();
                        return;
                    }

                    final AdViewLayout adViewLayout = adViewLayoutReference.get();
                    if (adViewLayout == null) {
                        return;
                    }

                    try {
                        mAdResponse = getBestResponse(activity, adResps);
                        if (mAdResponse == null) {
                            adViewLayout.scheduleRotateNow();
                            return;
                        }

                        // A new WebView is built for each received batch.
                        initWebView(activity);
                        mWebView.loadDataWithBaseURL("http://ad.nativeads.example/native/", mAdResponse.getHtmlSnippet(), "text/html", "utf-8", null);

                        FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                        // A zero size falls back to 320x60 dp, and dp are turned into pixels
                        // rounded to the nearest whole pixel: at density 1.5, 320 dp gives 480.5,
                        // stored as 480 px, and 60 dp gives 90 px.
                        int width = mAdResponse.getWidth() == 0 ? 320 : mAdResponse.getWidth();
                        int height = mAdResponse.getHeight() == 0 ? 60 : mAdResponse.getHeight();
                        float density = activity.getResources().getDisplayMetrics().density;
                        webViewLayoutParams.width = (int) (width * density + 0.5f);
                        webViewLayoutParams.height = (int) (height * density + 0.5f);

                        // The WebView joins the frame first, then the load is marked, the frame is
                        // posted to the UI handler and the next rotation is scheduled.
                        adView.addView(mWebView, webViewLayoutParams);
                        adViewLayout.rationManager.markAdLoaded();
                        adViewLayout.handler.post(new AddViewTask(adViewLayout, adView));
                        adViewLayout.scheduleRotateDelayed();

                        // The reported size is in dp, such as "320*60", not the pixel size set on
                        // the layout params.
                        StatsManager.getInstance(activity).getReporter().reportShow(activity, String.valueOf(OMAdView.OM_TYPE_BANNER), width + "*" + height, getAdplatId(), null, null);
                        mAdClickHandler.setAdInfo(mAdResponse);
                    } catch (Exception e) {
                        AdLogger.error("MobNativeAdsAdapter", "Exception! ");
                        e.printStackTrace();
                        return;
                    }
                }

                @Override
                public void onAdFail(final String errorMessage) {
                    AdLogger.error("MobNativeAdsAdapter", errorMessage);
                    rollover();
                }
            });
            // These flags are set before loadAd so that the request carries them.
            adManager.setIsNGP(true);
            adManager.setAdAct(2);
            adManager.loadAd();
        }

    }


    /**
     * Does nothing once the layout has been garbage-collected.
     */
    final void rollover() {
        final AdViewLayout adViewLayout = adViewLayoutReference.get();
        if (adViewLayout != null)
            adViewLayout.switchToNextRation();
    }

    @Override
    public void willDestroy() {
        // Either field may still be null if handle never reached the point of building them.
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (adView != null) {
            adView.removeAllViews();
        }
    }

    final void initWebView(Context context) {
        // The application context keeps the WebView from holding the activity; scrollbars, zoom
        // and JavaScript are turned off and the background is transparent, so only the snippet's
        // own markup shows.
        mWebView = new YMWebView(context.getApplicationContext(), mAdClickHandler, adViewLayoutReference, ration.slotId);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        mWebViewClient = new YMWebViewClient(mWebView);
        mWebView.setWebViewClient(mWebViewClient);

    }

    /**
     * Walks the list in order and returns the first response whose package is neither missing nor
     * installed and has been picked at most five times, raising its count in AppUtils.cache. A
     * package picked more than five times is skipped unless it is the last response; in that case
     * the whole cache is cleared and that response becomes the result.
     */
    public AdResponse getBestResponse(Activity activity, List<AdResponse> mAdResponses) {
        AdResponse mAdResponse = null;
        // A null or empty list returns null, which onAdReceive treats as no eligible ad.
        if (mAdResponses == null || (mAdResponses != null && mAdResponses.size() == 0)) {
            return null;
        }
        Iterator iterator = mAdResponses.iterator();
        while (iterator.hasNext()) {
            AdResponse response = (AdResponse) iterator.next();
            String pkg = response.getPackageName();
            // Responses with no package name, or whose package is already installed, are never
            // chosen.
            if (pkg == null || (pkg != null && pkg.isEmpty()) || AppUtils.isPackageInstalled(activity, pkg)) {
                continue;
            }
            if (AppUtils.cache.containsKey(pkg)) {
                int count = AppUtils.cache.get(pkg);
                // Example: with counts {a:6, b:2} and the list [a, b], a is skipped because more
                // entries follow, and b is returned with its count raised to 3; with the list [a]
                // alone, the cache is cleared and a is returned.
                if (count > 5) {
                    // shown too often: only fall back to it when it is the last one
                    if (!iterator.hasNext()) {
                        AppUtils.cache.clear();
                        mAdResponse = response;
                        continue;
                    }
                } else {
                    AppUtils.cache.put(pkg, count + 1);
                    mAdResponse = response;
                    return mAdResponse;
                }
            } else {
                AppUtils.cache.put(pkg, 1);
                mAdResponse = response;
                return mAdResponse;
            }
        }
        return mAdResponse;
    }

    /**
     * Consumes every touch event itself and never calls super, so the page receives no touches;
     * only a finger lift (ACTION_UP) triggers click reporting.
     */
    public static class YMWebView extends WebView {
        protected final WeakReference AdViewLayoutReference;

        /**
         * Held weakly, so the view does not keep the click handler alive.
         */
        private final WeakReference mClickHandler;

        private String slotId;

        public YMWebView(Context context, AdClickHandler clickHandler, WeakReference adViewLayoutWeakReference, String slotId) {
            super(context);
            this.mClickHandler = new WeakReference(clickHandler);
            this.AdViewLayoutReference = adViewLayoutWeakReference;
            this.slotId = slotId;
        } //YMWebView

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    AdViewLayout adViewLayout = (AdViewLayout) AdViewLayoutReference.get();
                    if (adViewLayout == null) {
                        return true;
                    }
                    Activity activity = adViewLayout.activityRef.get();
                    if (activity == null) {
                        return true;
                    }
                    // When the layout, activity, handler and ad are all still present, this fires
                    // the click-record URL asynchronously and passes the destination URL, package
                    // and slot id to TrackPing.
                    if (mClickHandler.get() != null) {
                        IAdInfo adInfo = ((AdClickHandler) mClickHandler.get()).getmAdInfo();
                        if (adInfo != null) {
                            AppUtils.requestUrlAsync(adInfo.getClickRecordUrl());
                            String pkg = adInfo.getPackageName();
                            // report to trackping
                            TrackPing.checkAndSend(adInfo.getClickDestinationUrl(), activity, pkg, slotId);
                            //check package install status
                            if (!TextUtils.isEmpty(pkg) && AppUtils.isPackageInstalled(activity, pkg)) {
                            }

                        }
                    }

                    break;
                default:
                    break;
            } //switch
            return true;
        } //onTouchEvent
    }

    /**
     * Sends every link navigation back into the same WebView, held weakly; if that view has been
     * collected, it returns false so the WebView handles the URL itself.
     */
    class YMWebViewClient extends WebViewClient {

        WeakReference mWebView;

        YMWebViewClient(WebView webView) {
            super();
            this.mWebView = new WeakReference<WebView>(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebView innerWebView = (WebView) mWebView.get();
            if (innerWebView == null)
                return false;
            innerWebView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
        }
    }
}
