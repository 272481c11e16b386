/*
 * Shows one ad taken from the intent that buildAdinfoIntent filled, and closes itself after either
 * button is tapped.
 */
package com.beldavia.ads.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavia.ads.IdRes;
import com.beldavia.ads.LayoutRes;

/**
 * Shows the interstitial or full-screen ad that OMAdView.show hands it: its image and name; a tap
 * on the image opens the ad, the close button ends it.
 */
public class OMAdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.om_ad_activity);
		final AdInfo adInfo = (AdInfo) getIntent().getSerializableExtra(OMUtils.EXTRA_AD_INFO);
		// Without the ad extra there is nothing to show, so the screen closes at once.
		if (adInfo == null) {
			finish();
			return;
		}
		ImageView image = (ImageView) findViewById(IdRes.om_ad_image);
		// The bitmap comes from its own extra, because AdInfo.image is transient and does not
		// survive with the serialized ad.
		image.setImageBitmap(getIntent().getParcelableExtra(OMUtils.EXTRA_AD_IMAGE));
		((TextView) findViewById(IdRes.om_ad_name)).setText(adInfo.name);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OPEN_TYPE_BROWSER opens openUrl as a web link; any other type goes to the market
				// page, either openUrl or the page of the ad's package when openUrl is empty.
				if (adInfo.openType == OMAdView.OPEN_TYPE_BROWSER) {
					OMUtils.openUrl(OMAdActivity.this, adInfo.openUrl);
				} else {
					OMUtils.openMarketDetail(OMAdActivity.this, adInfo.openUrl, null, null, adInfo);
				}
				// Finishes even when no app could open the link, since OMUtils only logs that
				// case.
				finish();
			}
		});
		findViewById(IdRes.om_ad_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
