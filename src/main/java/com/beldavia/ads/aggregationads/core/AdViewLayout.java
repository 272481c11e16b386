/*
 * A RelativeLayout that hosts rotating ads. The constructor reads a key from manifest meta-data
 * and schedules FetchConfigTask on a one-thread scheduler; that task builds a RationManager,
 * fetches config and calls rotateAd. rotateAd picks a ration on the scheduler thread and posts
 * AdapterLoadTask to the UI handler, which calls loadAdapter to pass the ration to
 * AdWhirlAdapter.handle; a failure falls back through switchToNextRation. showAdView, reached
 * through AddViewTask, swaps the single child. The volatile attached and running flags are shared
 * by both threads: losing visibility ends rotation at the next rotateAd, and becoming visible
 * starts it again.
 */
package com.beldavia.ads.aggregationads.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;
import com.beldavia.ads.aggregationads.adapters.AdWhirlAdapter;
import com.beldavia.ads.aggregationads.model.AdRation;
import com.beldavia.ads.aggregationads.model.AdWhirlListener;
import com.beldavia.ads.aggregationads.util.AdLogger;
import com.beldavia.ads.core.OMAdView;
import com.beldavia.ads.statistics.StatsManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdViewLayout extends RelativeLayout {

	/**
	 * Held weakly so that queued tasks do not keep the activity reachable; FetchConfigTask does
	 * nothing once this has been cleared.
	 */
	public WeakReference<Activity> activityRef;
	/**
	 * A weak reference to this layout, read back by showAdView; if it has been cleared, showAdView
	 * returns without changing anything.
	 */
	public WeakReference viewRef;
	private String adWhirlKey;

	/**
	 * FetchConfigTask creates this on the scheduler thread, and only when it is null;
	 * switchToNextRation reads it from the UI thread, hence volatile.
	 */
	public volatile RationManager rationManager;
	// Runs on UI thread, handles posting the ad view to the layout and rotating
	// the ad
	public final Handler handler = new Handler();

	 //排这线程来获取广告或执行别的任务
	public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	/**
	 * Passed on to every FetchConfigTask and from there to RationManager.
	 */
	private int adType;

    /**
     * Starts true and is never changed by this class.
     */
    private boolean adEnabled = true;
	/**
	 * Zero means no cap; onMeasure applies a cap only when it is positive.
	 */
	private int maxWidth;
	private int maxHeight;
	private String adTitle;
	private OmDateLister omDateLister;
	/**
	 * When non-null, onWindowVisibilityChanged resumes by rotating straight away; when null, it
	 * fetches the config again first.
	 */
	public AdWhirlListener adConfig;

	// Interface
	public AdWhirlInterface adWhirlListener;


	/**
	 * Cleared by rotateAd or FetchConfigTask when the layout is not attached, which ends the
	 * rotation chain; a later VISIBLE event sees it false and restarts the chain exactly once.
	 */
	volatile boolean running;
	/**
	 * loadAdapter moves nextAdapter into this slot, after calling willDestroy on the adapter it
	 * replaces.
	 */
	private AdWhirlAdapter currentAdapter;
	private AdWhirlAdapter nextAdapter;

	/**
	 * Copied from nextRation only when showAdView actually places a view, so touch reporting uses
	 * the ration on screen.
	 */
	public AdRation currentRation;
	public AdRation nextRation;

	/**
	 * Tracks window visibility: true from init and on VISIBLE, false otherwise; the scheduler
	 * tasks read it.
	 */
	volatile boolean attached;

	public OmDateLister getOmDateLister() {
		return omDateLister;
	}

	public void setOmDateLister(OmDateLister listener) {
		this.omDateLister = listener;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public boolean isAdEnabled() {
		return adEnabled;
	}

	/**
	 * The context must be an Activity because init casts it; any other Context throws
	 * ClassCastException.
	 */
	public AdViewLayout(Context activity, AttributeSet attrs, int adType) {
		super(activity, attrs);
		String adwhirlKeyInAndroidManifast = readAdWhirlKey(activity);
		this.adType = adType;
		init((Activity) activity, adwhirlKeyInAndroidManifast, adType);
	}

	/**
	 * Reads ADWHIRL_KEY from the meta-data of the activity entry for this context's class. It
	 * falls back to the application's meta-data only when that activity has no meta-data bundle at
	 * all. It returns null when no key is found or the lookup throws NameNotFoundException.
	 */
	protected String readAdWhirlKey(Context context) {
		String adwhirlKeyInAndroidManifastVal = null;
         /*
          * we used the following codes to find
          * the key of AdWhirl:
          */
		String pkgName = context.getPackageName();
		// The context's runtime class name is used as the component name, so this finds the
		// manifest entry only when the context is that activity itself.
		String activityName = context.getClass().getName();
		PackageManager pm = context.getPackageManager();
		try {
			ActivityInfo ai = pm
					.getActivityInfo(new ComponentName(pkgName, activityName),
							PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null)
				adwhirlKeyInAndroidManifastVal = bundle
						.getString("ADWHIRL_KEY");
			else {
				ApplicationInfo appInfo = pm.getApplicationInfo(pkgName,
						PackageManager.GET_META_DATA);
				Bundle bundleForApp = appInfo.metaData;
				if (bundleForApp != null)
					adwhirlKeyInAndroidManifastVal = bundleForApp
							.getString("ADWHIRL_KEY");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return adwhirlKeyInAndroidManifastVal;
	}


	protected void init(Activity activity, String adwhirlKeyInAndroidManifastVal,
			int adType) {
		// Turns on AdLogger with this global tag at full verbosity.
		AdLogger.setup("Vendor_Aggregation_AD", true);
		// ***class variable initialization
		this.activityRef = new WeakReference<Activity>(activity);
		this.viewRef = new WeakReference(this);
		this.adWhirlKey = adwhirlKeyInAndroidManifastVal;

		//the following two variables are used in control the running state
		// of
		// AdViewLayout
		this.attached = true;
		// Starting as running lets the first FetchConfigTask rotate without waiting for a
		// visibility event.
		this.running = true;

		// The scheduler's thread ends once it has nothing left to run, so a layout whose window
		// is gone (no rotation is due then) leaves no thread behind; the next task starts another.
		((ScheduledThreadPoolExecutor) scheduler).setKeepAliveTime(1, TimeUnit.SECONDS);
		((ScheduledThreadPoolExecutor) scheduler).allowCoreThreadTimeOut(true);

		/*
		 * Asynchronously fetch the config
		 */
		scheduler.schedule(
				new FetchConfigTask(this, adwhirlKeyInAndroidManifastVal,
						adType), 0, TimeUnit.SECONDS);

		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		// Both caps stay off until setMaxWidth or setMaxHeight gives a positive value.
		this.maxWidth = 0;
		this.maxHeight = 0;
	}

	/**
	 * A cap narrows the spec only when the offered size exceeds it. For example, maxWidth 320
	 * turns a 480-pixel width into AT_MOST 320, while a 300-pixel width is left as it is. Any
	 * exception during measuring collapses the layout to 0x0 and hides it.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			int desiredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			int desiredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
			if ((this.maxWidth > 0) && (desiredWidth > this.maxWidth)) {
				widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						this.maxWidth, View.MeasureSpec.AT_MOST);
			}
			if ((this.maxHeight > 0) && (desiredHeight > this.maxHeight)) {
				heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						this.maxHeight, View.MeasureSpec.AT_MOST);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (Exception localException) {
			localException.printStackTrace();
			setMeasuredDimension(0, 0);
			setVisibility(View.GONE);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// The restart happens only when running was cleared, so a chain that is still scheduled is
		// never doubled.
		if (visibility == View.VISIBLE) {
			this.attached = true;

			if (!this.running) {
				this.running = true;

				// With config present, a rotation runs at once; otherwise the config is fetched
				// again, and that fetch rotates by itself.
				if (this.adConfig != null) {
					scheduleRotateNow();
				} else {
					scheduler
							.schedule(
									new FetchConfigTask(this, adWhirlKey,
											this.adType), 0, TimeUnit.SECONDS);
				}
			}

		} else {
			// Only the flag changes here; the rotation already scheduled notices it on its next
			// run and ends the chain.
			this.attached = false;
		}
	}

	// Picks the next ration and posts loading its adapter
	final void rotateAd() {
		// Don't rotate when the layout is not attached to the window
		if (!this.attached) {
			// Cleared so that the next VISIBLE event knows the chain must be restarted.
			running = false;
			return;
		}

		// get the next ration to load
		nextRation = rationManager.getRation();
		// rotateAd runs on the scheduler thread, so loading the adapter is handed to the UI-thread
		// handler.
		handler.post(new AdapterLoadTask(this));
	}

	// Attempts to load the next ad network adapter.
	final void loadAdapter() {

		// A null ration ends the cycle here, and no further rotation is scheduled.
		if (null == nextRation) {

			AdLogger.debug("AdViewLayout", "nextRation == null, stop now.");

			return;
		}
		try {

			// The adapter about to leave the current slot is released first.
			if (null != currentAdapter) {
				currentAdapter.willDestroy();
			}

			// The adapter created by the previous call becomes current and a new one is built for
			// nextRation, so two adapters are live across each rotation.
			currentAdapter = nextAdapter;
			nextAdapter = AdWhirlAdapter.handle(this, nextRation);

		} catch (Throwable e) {
			// Any Throwable, Errors included, moves on to a fallback ration instead of ending the
			// cycle.
			switchToNextRation();
		}
	}

	public void scheduleRotateNow() {
		// A zero delay queues the rotation on the scheduler thread right away.
		scheduler.schedule(new RotateAdTask(this), 0, TimeUnit.SECONDS);
	}

	public void scheduleRotateDelayed() {
		// The delay is RationManager.rotationDelay, counted in seconds.
		scheduler.schedule(new RotateAdTask(this),
				RationManager.rotationDelay, TimeUnit.SECONDS);
	}
	
	
	/**
	 * Called by AddViewTask. Only the first child is checked, since the layout holds one ad; an
	 * AdView there is destroyed before all children are removed. The container is then centred,
	 * the listener is told, and currentRation catches up with nextRation.
	 */
	public void showAdView(ViewGroup container) {
		RelativeLayout mainView = (RelativeLayout) this.viewRef.get();
		if (mainView == null) {
			return;
		}
		if (mainView.getChildCount() > 0) {
			View v = mainView.getChildAt(0);
			if (v instanceof AdView) {
				try {
					((AdView) v).destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		mainView.removeAllViews();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainView.addView(container, params);
		if (this.omDateLister != null) {
			this.omDateLister.onAdLoaded();
		}
		this.currentRation = this.nextRation;

	}

	public void switchToNextRation() {
		 
		// Asks RationManager for a fallback ration. If there is none, the listener gets onAdFailed
		// and no load is posted, so the cycle stops.
		this.nextRation = this.rationManager.getNextRation();
		Log.d("AdViewLayout", "Current ration:" + (nextRation==null ? "null":  this.nextRation.name));
		if (this.nextRation != null)
			this.handler.post(new AdapterLoadTask(this));
		else if (this.omDateLister != null)
			this.omDateLister.onAdFailed(this);
	}

	/**
	 * Watches touches without taking them: it always returns false, so the ad still receives the
	 * event. On ACTION_DOWN with a shown ration, types 2 and 3 report a banner click sized 320*50,
	 * and other types report nothing.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (this.currentRation != null) {
				onAdTouched();
				String pt = null;
			
				int ration = Integer.valueOf(this.currentRation.type);
				switch (ration) {
				case 2:
					pt = String.valueOf(OMAdView.OM_TYPE_BANNER);
					StatsManager.getInstance(this.getContext()).getReporter().reportClick(this.getContext(), pt, "320*50", String.valueOf(ration), null, null);
					break;
				case 3:
					pt = String.valueOf(OMAdView.OM_TYPE_BANNER);
					StatsManager.getInstance(this.getContext()).getReporter().reportClick(this.getContext(), pt, "320*50", String.valueOf(ration), null, null);
					break;
				}

			}
			break;
		default:
			break;
		}
		return false;
	}

	private void onAdTouched() {
	}
	
	public void setAdWhirlInterface(AdWhirlInterface adWhirlLinstener) {
		this.adWhirlListener = adWhirlLinstener;
	}

	public String getAdWhirlKey() {
		return this.adWhirlKey;
	}

	/**
	 * Returns the part after the first hyphen. For example, "abc-123-x" splits into three parts
	 * and gives "123", while "abc-" splits into one part and gives null, as does a key with no
	 * hyphen.
	 */
	public String getAdPositionId(){
		if(adWhirlKey.contains("-")){
			String[] adWhirlKeys =adWhirlKey.split("-");
			if(adWhirlKeys.length>1)
				return adWhirlKeys[1];
		}
		return null;
	}
	
	public int getAdType() {
		return this.adType;
	}
}
