/*
 * Keeps the address bar in step with its text. The cancel button reads Go when there is text and
 * Cancel when the field is empty, and typing in a focused field refreshes the search history
 * suggestions.
 */
package com.nornevex.lite.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.nornevex.lite.R;

class UrlTextWatcher implements TextWatcher {
    final ChromeBrowserActivity activity;

    UrlTextWatcher(final ChromeBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {}

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        final boolean text = s.length() != 0;
        if(text) {
            activity.cancelButton.setText(R.string.action_go);
        } else {
            activity.cancelButton.setText(R.string.action_cancel);
            // Clearing the text also closes an open history list.
            if(activity.searchHistoryLayout.getVisibility() == View.VISIBLE) activity.searchHistoryLayout.setVisibility(View.GONE);
        }
        if ((activity.searchInput.hasFocus()) && (text)) {
            String url = s != null ? s.toString() : null;
            // Percent signs, pipes and single quotes are stripped before the history query, so
            // 50%|'a' becomes 50a.
            url = url.replaceAll("%", "");
            url = url.replaceAll("\\|", "");
            url = url.replaceAll("'", "");
            activity.showSearchHistory(url);
        }
        // The delete button shows only when the field has focus and holds text.
        activity.searchDeleteButton.setVisibility((activity.searchInput.hasFocus()) && (text) ? View.VISIBLE : View.GONE);
    }
}
