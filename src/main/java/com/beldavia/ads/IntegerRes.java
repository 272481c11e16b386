/*
 * Copies two integer resource ids from the app's R class into constants.
 */
package com.beldavia.ads;

import com.nornevex.lite.R;

/** The integer ids of the om_ad_ resources OMAdView uses. */
public final class IntegerRes {
	/**
	 * OMUtils.calculateSize divides the row width by this value as the number of cards per row, so
	 * it must not be 0.
	 */
	public static final int om_ad_exhibition_card_num = R.integer.om_ad_exhibition_card_num;
	public static final int om_ad_not_found_hot_recommand_app_count = R.integer.om_ad_not_found_hot_recommand_app_count;
}
