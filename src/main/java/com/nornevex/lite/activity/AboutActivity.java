/*
 * Shows the app's about screen. onCreate inflates the layout, installs the toolbar as the support
 * action bar with a white title and a back indicator, then setupViews fills in the version label
 * and attaches one click listener each to the website, terms and privacy rows.
 */
package com.nornevex.lite.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nornevex.lite.R;
import com.nornevex.lite.base.ThemableSettingsActivity;

public class AboutActivity extends ThemableSettingsActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_widget);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeAsUpIndicator(R.drawable.ic_action_back2);

		setupViews();
	}

	private void setupViews() {
		TextView version = (TextView) findViewById(R.id.version);
		TextView officialWebsite = (TextView) findViewById(R.id.officail_website);
		View termsOfUse = findViewById(R.id.terms_of_use);
		View privacyPolicy = findViewById(R.id.privacy_policy);

		// The version number is a fixed literal appended to the localized label, so it must be
		// edited here when the release changes.
		version.setText(getString(R.string.version) + " 1.0.2");

		officialWebsite.setOnClickListener(new AboutOfficialSiteListener(this));
		termsOfUse.setOnClickListener(new AboutTermsClickListener(this));
		privacyPolicy.setOnClickListener(new AboutPrivacyClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every options item, including the up arrow, closes the screen because the item id is
		// never checked.
		finish();
		return true;
	}

}
