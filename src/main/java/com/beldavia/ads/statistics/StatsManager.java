/*
 * Turns ad events into analytics hits: each report method builds one params map and passes it to
 * Tracker.track, which uses the AnalyticsHitSender made here. Only reportBatchShow with endAd asks
 * for a dispatch. Every other report stays in the store until some dispatch runs.
 */
package com.beldavia.ads.statistics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import analytics.AnalyticsHitSender;
import analytics.Tracker;

/**
 * Records the ad requests, shows and clicks of every network as events of the project's analytics
 * client, which keeps them until they are sent to the stats collector.
 */
public class StatsManager {

	private static StatsManager instance;

	public static synchronized StatsManager getInstance(Context context) {
		if (instance == null) {
			// Built from the application context, so the singleton holds no reference to an
			// activity.
			instance = new StatsManager(context.getApplicationContext());
		}
		return instance;
	}

	private final AnalyticsHitSender sender;
	private final Tracker tracker;

	private StatsManager(Context context) {
		String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		sender = new AnalyticsHitSender(context, context.getPackageName(), appName);
		tracker = new Tracker(sender);
	}

	public StatsManager getReporter() {
		return this;
	}

	public void reportRequest(Context ctx, String type, String size, String adplat, String positionId) {
		// A request has no order id, so "orderid" is put with a null value.
		send("ad_request", type, size, adplat, null, positionId);
	}

	public void reportShow(Context ctx, String type, String size, String adplat, String orderId, String positionId) {
		send("ad_show", type, size, adplat, orderId, positionId);
	}

	/** One show of a batch; the last one (endAd) sends the batch on its way. */
	public void reportBatchShow(Context ctx, String type, String size, String adplat, String orderId, String positionId, boolean endAd) {
		send("ad_show", type, size, adplat, orderId, positionId);
		if (endAd) {
			// Only the last show of a batch asks for a send; the shows before it wait in the
			// store.
			sender.dispatch();
		}
	}

	public void reportClick(Context ctx, String type, String size, String adplat, String orderId, String positionId) {
		send("ad_click", type, size, adplat, orderId, positionId);
	}

	private void send(String event, String type, String size, String adplat, String orderId, String positionId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("size", size);
		params.put("adplat", adplat);
		// Any argument may be null; the key is still put, with a null value.
		params.put("orderid", orderId);
		params.put("positionid", positionId);
		tracker.track(event, params);
	}
}
