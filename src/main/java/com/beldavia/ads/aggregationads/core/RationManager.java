/*
 * Loads an ad config over HTTP for one app id and walks its list of rations with an index.
 * fetchConfig builds the request through AdRequestBuilder and parses the rations. Under the object
 * lock it swaps in the new list and resets the index, and it also puts the list on the layout.
 * getRation, getNextRation and markAdLoaded all read or move that shared index. One rotation is
 * therefore getRation once, then getNextRation after each failure until it returns null.
 */
package com.beldavia.ads.aggregationads.core;

import android.app.Activity;
import android.content.Context;

import com.beldavia.ads.aggregationads.model.AdRation;
import com.beldavia.ads.aggregationads.model.AdWhirlListener;
import com.beldavia.ads.aggregationads.util.AdLogger;
import com.beldavia.ads.aggregationads.util.AdRequestBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Fetches the config of an ADWHIRL_KEY ("appId-positionId") from the config server and hands out
 * its rations in order: a rotation starts at the first, each failure moves to the next, and none
 * is left after the last.
 */
public class RationManager {

	/** Seconds between two rotations; the config's "rotation" sets it. */
	public static long rotationDelay = 30;

	/**
	 * Shared by all instances; made on first request and kept until the process ends.
	 */
	private static String sessionId;

	private final WeakReference<Activity> activityRef;
	private final String appId;
	private final int adType;
	private final AdViewLayout layout;
	private AdWhirlListener config;
	private int index;

	public RationManager(WeakReference<Activity> activityRef, String adWhirlKey, int adType, AdViewLayout layout) {
		this.activityRef = activityRef;
		// Only the text before the first "-" is kept, so "12-5" gives "12"; a key without "-" is
		// used whole.
		this.appId = adWhirlKey == null ? null : adWhirlKey.split("-")[0];
		this.adType = adType;
		this.layout = layout;
	}

	/** One id per run of the app, sent with the config and ad requests. */
	public static synchronized String getSessionId(Context context) {
		if (sessionId == null) {
			sessionId = UUID.randomUUID().toString();
		}
		return sessionId;
	}

	/** Runs on the layout's scheduler thread. A failed fetch keeps the config there was. */
	public void fetchConfig() {
		Activity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		try {
			String url = AdRequestBuilder.buildUrl(activity, appId, getSessionId(activity));
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Twenty-second limits on connect and read; a timeout lands in the catch below and
			// leaves the old config in place.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The whole body is collected before decoding, because a multi-byte UTF-8 character
			// may be split across two reads.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			AdWhirlListener fetched = new AdWhirlListener();
			JSONArray rations = json.getJSONArray("rations");
			for (int i = 0; i < rations.length(); i++) {
				JSONObject r = rations.getJSONObject(i);
				AdRation ration = new AdRation();
				ration.adplatId = r.getString("adplatId");
				// A ration without "type" takes its adplatId as type; a missing "adplatId" throws,
				// and the whole fetch is dropped.
				ration.type = r.optString("type", ration.adplatId);
				ration.name = r.optString("name");
				ration.key = r.optString("key");
				ration.interstitialKey = r.optString("interstitialKey");
				ration.appId = r.optString("appId");
				ration.slotId = r.optString("slotId");
				fetched.rations.add(ration);
			}
			// A missing "rotation" keeps the current delay; the value goes into the static field
			// that every manager shares.
			rotationDelay = json.optLong("rotation", rotationDelay);
			// The list and the index change together under the lock, so getRation never pairs a
			// new list with an old position.
			synchronized (this) {
				config = fetched;
				index = 0;
			}
			// Reached only after every ration parsed, so the layout never receives a half-built
			// list.
			layout.adConfig = fetched;
		} catch (Exception e) {
			AdLogger.error("RationManager", "config for type " + adType + " not fetched: " + e);
		}
	}

	/** The ration a rotation starts with; null when none is left. */
	public synchronized AdRation getRation() {
		return config != null && index < config.rations.size() ? config.rations.get(index) : null;
	}

	/** The ration after the one that failed; null when none is left. */
	public synchronized AdRation getNextRation() {
		// With three rations the index goes 0, 1, 2, then 3, where getRation returns null; further
		// calls keep raising it, and only markAdLoaded or a new config sets it back to 0.
		index++;
		return getRation();
	}

	/** An ad is on screen: the next rotation starts again from the first ration. */
	public synchronized void markAdLoaded() {
		index = 0;
	}
}
