/*
 * Any touch on the history panel hides it and the keyboard; returning false leaves the touch for
 * other handlers.
 */
package com.nornevex.lite.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.nornevex.lite.util.DeviceUtils;

class SearchHistoryTouchListener implements View.OnTouchListener {

    final BrowserFragment browser;

    SearchHistoryTouchListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        browser.historyLayout.setVisibility(View.GONE);
        DeviceUtils.hideKeyboard(browser.getActivity(), v);
        return false;
    }

}
