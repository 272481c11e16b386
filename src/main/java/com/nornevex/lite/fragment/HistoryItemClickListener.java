/*
 * Handles a tap on a search-history row by putting the row's title text into the search box,
 * submitting it, collapsing the dropdown and keyboard, and logging the tap with the row's URL
 * text.
 */
package com.nornevex.lite.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nornevex.lite.R;
import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.lite.util.AppUtils;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final BrowserFragment browser;

    HistoryItemClickListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long rowId) {
        final String url = ((TextView) view.findViewById(R.id.search_history_url)).getText().toString();
        String title = ((TextView) view.findViewById(R.id.search_history_title)).getText().toString();
        // The title text, not the URL text, is what gets loaded; recordSearch stores the same
        // string in both.
        browser.searchInput.setText(title);
        browser.submitInput();
        browser.onSearchUnfocused();

        AppUtils.trackBehavior(browser.getActivity(), String.valueOf(4002), false, false);
        AnalyticsHelper.sendEvent(browser.getActivity(), "WebView", "History_Click", "{" + url + "}");
    }

}
