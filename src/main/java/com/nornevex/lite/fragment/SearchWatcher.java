package com.nornevex.lite.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * All three callbacks are empty, so text changes in the search box trigger nothing here.
 */
class SearchWatcher implements TextWatcher {

    final BrowserFragment owner;

    SearchWatcher(BrowserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
