/*
 * Copies the layout ids of the ad screens from the app's generated R class into constants.
 */
package com.beldavia.ads;

import com.nornevex.lite.R;

/** The layout ids of the om_ad_ resources OMAdView and OMAdActivity use. */
public final class LayoutRes {
	/**
	 * The content view that OMAdActivity sets in onCreate; it must contain the om_ad_image,
	 * om_ad_name and om_ad_close views.
	 */
	public static final int om_ad_activity = R.layout.om_ad_activity;
	public static final int om_ad_app_list_item = R.layout.om_ad_app_list_item;
	public static final int om_ad_home_group_item_app = R.layout.om_ad_home_group_item_app;
	public static final int om_ad_not_found = R.layout.om_ad_not_found;
	public static final int om_ad_not_found_group_item_app = R.layout.om_ad_not_found_group_item_app;
	public static final int om_ad_play_card_cluster = R.layout.om_ad_play_card_cluster;
	public static final int om_ad_search_hot_item = R.layout.om_ad_search_hot_item;
}
