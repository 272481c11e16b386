/*
 * Copies two dimen ids from the app's generated R class into constants that the ads code reads.
 */
package com.beldavia.ads;

import com.nornevex.lite.R;

/** The dimen ids of the om_ad_ resources OMAdView uses. */
public final class DimenRes {
	public static final int om_ad_home_item_padding = R.dimen.om_ad_home_item_padding;
	public static final int om_ad_home_item_image_height = R.dimen.om_ad_home_item_image_height;
}
