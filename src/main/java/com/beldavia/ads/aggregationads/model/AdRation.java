/*
 * A plain record filled by RationManager.fetchConfig; optString turns an absent field into "", and
 * type falls back to adplatId.
 */
package com.beldavia.ads.aggregationads.model;

/**
 * One ad network entry of the config: which network (adplatId, the same numbering as type) and
 * the keys it is loaded with.
 */
public class AdRation {
	public String adplatId;
	public String type;
	public String name;
	public String key;
	public String interstitialKey;
	public String appId;
	public String slotId;
}
