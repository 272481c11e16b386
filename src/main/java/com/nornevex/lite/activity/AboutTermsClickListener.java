/*
 * Opens the terms of use URL, read from the app's string resources, in the in-app browser activity
 * whenever the bound view is clicked.
 */
package com.nornevex.lite.activity;

import android.view.View;

import com.nornevex.lite.R;

class AboutTermsClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutTermsClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        ChromeBrowserActivity.startBrowser(activity, activity.getString(R.string.terms_of_use_url), 0, 0);
    }
}
