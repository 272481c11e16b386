/*
 * Any touch on the observed view hides the search history list and the soft keyboard. Returning
 * false leaves the event unconsumed, so the view still handles it as usual.
 */
package com.nornevex.lite.activity;

import android.view.MotionEvent;
import android.view.View;

import com.nornevex.lite.util.DeviceUtils;

class BrowserTouchListener implements View.OnTouchListener {
    final ChromeBrowserActivity activity;

    BrowserTouchListener(final ChromeBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        activity.searchHistoryLayout.setVisibility(View.GONE);
        DeviceUtils.hideKeyboard(activity, v);
        return false;
    }
}
