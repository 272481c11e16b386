/*
 * Helpers shared by the ad views: image download, size arithmetic for the card rows, and the
 * intents that show or open an ad. start is the common exit for every opened link. It adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, and it logs and swallows the case
 * where no app handles the intent.
 */
package com.beldavia.ads.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.beldavia.ads.DimenRes;
import com.beldavia.ads.IntegerRes;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OMUtils {

	/**
	 * These extra keys are written by buildAdinfoIntent and read back by OMAdActivity, so both
	 * sides must use the same names.
	 */
	static final String EXTRA_AD_INFO = "om_ad_info";
	static final String EXTRA_AD_IMAGE = "om_ad_image";

	/** Downloads an ad image; null when it cannot be had. Runs on a worker thread. */
	public static Bitmap fetchImage(Context context, String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for data it cannot decode, which reaches the caller
				// the same way as a failed download.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.d("OMUtils", "image not fetched: " + url);
			return null;
		}
	}

	public static int dipToPixel(int dip) {
		// Rounds to the nearest pixel at the system density: 3 dip at density 1.5 is 4.5, plus 0.5
		// gives 5.
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Sizes of the app cards, in pixels: {screen width, screen height, row width, card width,
	 * card height, icon side, card margin}. A row of om_ad_exhibition_card_num cards fills the
	 * screen width less the item padding on both sides.
	 */
	public static int[] calculateSize(Context context) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		int rowWidth = dm.widthPixels - res.getDimensionPixelSize(DimenRes.om_ad_home_item_padding) * 2;
		int margin = dipToPixel(4);
		// Example: widthPixels 1080 and padding 24 give a row of 1032; with 3 cards and a margin
		// of 6 (4 dip at 1.5), a card is 344 - 12 = 332, the icon is 320 and the card height is
		// 320 + 84 = 404.
		int cardWidth = rowWidth / res.getInteger(IntegerRes.om_ad_exhibition_card_num) - margin * 2;
		int icon = cardWidth - margin * 2;
		return new int[] { dm.widthPixels, dm.heightPixels, rowWidth, cardWidth, icon + dipToPixel(56), icon, margin };
	}

	/** Puts the ad into the intent that starts OMAdActivity. */
	public static void buildAdinfoIntent(AdInfo adInfo, Intent intent) {
		intent.putExtra(EXTRA_AD_INFO, adInfo);
		intent.putExtra(EXTRA_AD_IMAGE, adInfo.image);
	}

	/**
	 * Opens the app's page in the market: url, or the market page of the ad's package when url is
	 * empty; in the given component when pkg and activityClass are set.
	 */
	public static void openMarketDetail(Context context, String url, String pkg, String activityClass, AdInfo adInfo) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(TextUtils.isEmpty(url) ? "market://details?id=" + adInfo.pkg : url));
		// Both values are needed to pin the component; when either is null, the system picks the
		// app that opens the link.
		if (pkg != null && activityClass != null) {
			intent.setClassName(pkg, activityClass);
		}
		start(context, intent);
	}

	public static void openUrl(Context context, String url) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an Activity requires this flag,
			// because there is no current task to put the new screen in.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.d("OMUtils", "nothing opens " + intent.getData());
		}
	}
}
