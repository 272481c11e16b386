/*
 * Writes one preference per clicked package, holding the click time in milliseconds; a later click
 * on the same package replaces the time, and apply writes it in the background.
 */
package com.beldavia.ads.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldavia.ads.core.AdInfo;

/**
 * Keeps the packages of clicked ads with the time of their last click.
 */
public class AdClickStats {

	private final SharedPreferences prefs;

	public AdClickStats(Context context) {
		prefs = context.getSharedPreferences("om_ad_clicks", Context.MODE_PRIVATE);
	}

	public void record(AdInfo adInfo) {
		prefs.edit().putLong(adInfo.pkg, System.currentTimeMillis()).apply();
	}
}
