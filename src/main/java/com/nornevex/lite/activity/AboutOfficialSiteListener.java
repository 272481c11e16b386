/*
 * Clicking the bound view opens the official website string resource in the in-app browser through
 * ChromeBrowserActivity.startBrowser; the clicked view itself is not used.
 */
package com.nornevex.lite.activity;

import android.view.View;

import com.nornevex.lite.R;

class AboutOfficialSiteListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutOfficialSiteListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View param) {

		ChromeBrowserActivity.startBrowser(
				this.activity,
				this.activity.getString(R.string.official_website), 0, 0);
	}
}
