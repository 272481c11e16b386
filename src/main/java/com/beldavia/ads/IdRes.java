/*
 * Copies the view ids of the ad layouts from the app's generated R class into constants, which the
 * ads code passes to findViewById.
 */
package com.beldavia.ads;

import com.nornevex.lite.R;

/** The view ids of the om_ad_ resources OMAdView and OMAdActivity use. */
public final class IdRes {
	public static final int om_ad_ad_group_content = R.id.om_ad_ad_group_content;
	public static final int om_ad_app_icon = R.id.om_ad_app_icon;
	public static final int om_ad_app_name = R.id.om_ad_app_name;
	public static final int om_ad_author = R.id.om_ad_author;
	/**
	 * The button that OMAdActivity closes itself with.
	 */
	public static final int om_ad_close = R.id.om_ad_close;
	public static final int om_ad_group_item_download = R.id.om_ad_group_item_download;
	public static final int om_ad_group_item_fg = R.id.om_ad_group_item_fg;
	public static final int om_ad_group_item_icon = R.id.om_ad_group_item_icon;
	public static final int om_ad_group_item_name = R.id.om_ad_group_item_name;
	public static final int om_ad_group_item_rating = R.id.om_ad_group_item_rating;
	public static final int om_ad_group_title = R.id.om_ad_group_title;
	public static final int om_ad_group_title_bar = R.id.om_ad_group_title_bar;
	public static final int om_ad_hot_key = R.id.om_ad_hot_key;
	/**
	 * The ImageView that OMAdActivity fills with the ad bitmap and makes tappable.
	 */
	public static final int om_ad_image = R.id.om_ad_image;
	/**
	 * The TextView that OMAdActivity sets to the ad's name.
	 */
	public static final int om_ad_name = R.id.om_ad_name;
	public static final int om_ad_not_found_group_content1 = R.id.om_ad_not_found_group_content1;
	public static final int om_ad_not_found_group_content2 = R.id.om_ad_not_found_group_content2;
}
