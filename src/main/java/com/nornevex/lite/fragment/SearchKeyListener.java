/*
 * Takes the Enter key on the search box and submits on its release after hiding the keyboard and
 * recording history; other keys return false and pass through.
 */
package com.nornevex.lite.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.nornevex.lite.util.DeviceUtils;

public class SearchKeyListener implements View.OnKeyListener {

    final BrowserFragment browser;

    public SearchKeyListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean retVal = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                // Both halves of the press are consumed; the box is submitted once, on release.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    DeviceUtils.hideKeyboard(browser.getActivity(), browser.searchInput);
                    browser.recordSearch();
                    browser.submitInput();
                }
                break;
            default:
                // Unhandled keys go on to the view's default handling.
                retVal = false;
                break;
        }
        return retVal;
    }

}
