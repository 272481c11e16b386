/*
 * Submits the address field from the soft keyboard. On a qualifying action with non-empty text, it
 * hides the keyboard, saves the input, then loads it, and returns true so the editor treats the
 * action as handled.
 */
package com.nornevex.lite.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.nornevex.lite.util.DeviceUtils;

public class UrlEditorActionListener implements TextView.OnEditorActionListener {
    final ChromeBrowserActivity activity;

    public UrlEditorActionListener(final ChromeBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        boolean isHandler = false;
        // Qualifying actions are Go, Done, Next, Send and Search, or any Enter key event; Enter on
        // an empty field therefore returns false.
        if ((v.getText() != null) && (!TextUtils.isEmpty(v.getText().toString())) && ((actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

            isHandler = true;
            DeviceUtils.hideKeyboard(activity, activity.searchInput);
            activity.saveInputUrl();
            activity.loadInputUrl();
        }
        return isHandler;
    }
}
