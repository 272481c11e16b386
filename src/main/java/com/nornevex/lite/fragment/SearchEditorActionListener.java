/*
 * Turns an IME action or the Enter key on the search box into a submission: the keyboard is
 * hidden, the text is recorded in history, then it is loaded.
 */
package com.nornevex.lite.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.nornevex.lite.util.DeviceUtils;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final BrowserFragment browser;

    public SearchEditorActionListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
        boolean isGo = false;
        // Empty text never counts as a submission, so the editor keeps its default handling.
        if (v.getText() != null && !TextUtils.isEmpty(v.getText().toString())) {
            // Navigation from various IME "go" buttons.
            if (actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                isGo = true;
            }
        }

        if (isGo) {
            DeviceUtils.hideKeyboard(browser.getActivity(), browser.searchInput);
            browser.recordSearch();
            browser.submitInput();
        }
        // True consumes the action; false leaves it to the default editor behaviour.
        return isGo;
    }
}
