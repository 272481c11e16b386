/*
 * Reacts to edits of the search box only while it has focus, so setText calls made during
 * navigation leave the history panel alone. A focused edit refilters history with the new text,
 * shows the delete button only for non-empty text and switches the operate icon to forward.
 */
package com.nornevex.lite.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchWatcher implements TextWatcher {

    final BrowserFragment owner;

    SearchWatcher(BrowserFragment owner) {
        this.owner = owner;
    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

        boolean hasText = s.length() != 0;
        if (owner.searchInput.hasFocus()) {

            String input = null;
            if (s != null) {
                input = s.toString();
            }

            // Each keystroke queries the history database with the full current text.
            owner.showSearchHistory(input);

            hasText = owner.searchInput.hasFocus() && hasText;

            if (hasText) {
                owner.searchDeleteButton.setVisibility(View.VISIBLE);
            } else {
                owner.searchDeleteButton.setVisibility(View.GONE);
            }

            owner.setOperateIconForward();
        }
    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int before,
                                  int count) {

    }

}
