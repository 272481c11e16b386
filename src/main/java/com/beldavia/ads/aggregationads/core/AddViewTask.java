/*
 * Places a container into the layout through showAdView. The layout is held weakly so a pending
 * task does not keep it reachable, and the task is skipped once the layout is gone.
 */
package com.beldavia.ads.aggregationads.core;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class AddViewTask implements Runnable {
	private WeakReference layoutRef;
	private ViewGroup container;

	public AddViewTask(AdViewLayout layout, ViewGroup container) {
		this.layoutRef = new WeakReference(layout);
		this.container = container;
	}

	@Override
	public void run() {
		AdViewLayout layout = (AdViewLayout) this.layoutRef.get();
		if (layout != null)
			layout.showAdView(this.container);
	}
}
