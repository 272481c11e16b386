/*
 * Handles a tap on a search history row. The row's title is put into the address field and loaded,
 * the search UI is hidden, and the click is logged as behavior 4002 and as a History_Click
 * analytics event.
 */
package com.nornevex.lite.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nornevex.lite.R;
import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.lite.util.AppUtils;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final ChromeBrowserActivity activity;

    HistoryItemClickListener(final ChromeBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final String url = ((TextView) view.findViewById(R.id.search_history_url)).getText().toString();
        final String title = ((TextView) view.findViewById(R.id.search_history_title)).getText().toString();
        // The title text, not the URL text, is what goes into the field and gets loaded.
        activity.searchInput.setText(title);
        activity.loadInputUrl();
        activity.hideSearchInput();
        AppUtils.trackBehavior(activity, String.valueOf(4002), false, false);
        final StringBuilder params = new StringBuilder();
        // The event label is the row URL wrapped in braces, so abc gives {abc}.
        params.append("{").append(url).append("}");
        AnalyticsHelper.sendEvent(activity, "WebView", "History_Click", params.toString());
    }
}
