/*
 * Routes focus changes of the search box to the fragment: gaining focus selects the text and shows
 * history, losing it hides history, the delete button and the keyboard.
 */
package com.nornevex.lite.fragment;

import android.view.View;

public class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final BrowserFragment browser;
    private boolean wasFocused;

    public SearchFocusChangeListener(BrowserFragment browser) {
        this.browser = browser;
        wasFocused = false;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (focused) {
            browser.onSearchFocused();
        } else {
            browser.onSearchUnfocused();
        }
    }
}
