/*
 * Copies one string resource id from the app's R class into a constant.
 */
package com.beldavia.ads;

import com.nornevex.lite.R;

/** The string ids of the om_ad_ resources OMAdView uses. */
public final class StringRes {
	public static final int om_ad_appdetail_recommand = R.string.om_ad_appdetail_recommand;
}
