/*
 * Runs on the UI handler and calls loadAdapter when a network is available; otherwise it schedules
 * a delayed rotation to retry. It does nothing once the layout has been collected.
 */
package com.beldavia.ads.aggregationads.core;

import com.beldavia.ads.aggregationads.util.AppUtils;

import java.lang.ref.WeakReference;

class AdapterLoadTask implements Runnable {
	private WeakReference layoutRef;

	public AdapterLoadTask(AdViewLayout layout) {
		this.layoutRef = new WeakReference(layout);
	}

	@Override
	public void run() {
		AdViewLayout layout = (AdViewLayout) this.layoutRef.get();
		if ((layout != null) && (AppUtils.isNetworkAvailable(layout.getContext())))
			layout.loadAdapter();
		else if (layout != null)
			layout.scheduleRotateDelayed();
	}
}
