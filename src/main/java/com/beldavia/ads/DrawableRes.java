/*
 * Copies one drawable id from the app's generated R class into a constant.
 */
package com.beldavia.ads;

import com.nornevex.lite.R;

/** The drawable ids of the om_ad_ resources OMAdView uses. */
public final class DrawableRes {
	public static final int om_ad_item_background_holo_dark = R.drawable.om_ad_item_background_holo_dark;
}
