/*
 * Scheduled by scheduleRotateNow and scheduleRotateDelayed; it calls rotateAd on the scheduler
 * thread unless the layout has been collected.
 */
package com.beldavia.ads.aggregationads.core;

import java.lang.ref.WeakReference;

class RotateAdTask implements Runnable {
	private WeakReference layoutRef;

	public RotateAdTask(AdViewLayout layout) {
		this.layoutRef = new WeakReference(layout);
	}

	@Override
	public void run() {
		AdViewLayout layout = (AdViewLayout) this.layoutRef.get();
		if (layout != null)
			layout.rotateAd();
	}
}
