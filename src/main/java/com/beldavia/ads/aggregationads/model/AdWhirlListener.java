/*
 * The list reference is final but the list can still change; fetchConfig fills a fresh holder
 * before it hands it out.
 */
package com.beldavia.ads.aggregationads.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The fetched config: the rations in the order they are tried. Set on AdViewLayout.adConfig by
 * RationManager once the config has arrived.
 */
public class AdWhirlListener {
	public final List<AdRation> rations = new ArrayList<AdRation>();
}
