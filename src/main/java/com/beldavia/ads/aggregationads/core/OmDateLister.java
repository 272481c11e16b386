/*
 * Two callbacks; onAdFailed is told which AdViewLayout gave up.
 */
package com.beldavia.ads.aggregationads.core;

/**
 * Hears whether AdViewLayout got an ad on screen or ran out of rations.
 */
public interface OmDateLister {
	void onAdLoaded();

	void onAdFailed(AdViewLayout layout);
}
