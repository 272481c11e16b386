package com.nornevex.lite.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.nornevex.lite.util.DeviceUtils;

public class UrlEditorActionListener implements TextView.OnEditorActionListener {
    final ChromeBrowserActivity activity;

    public UrlEditorActionListener(final ChromeBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when it acts. Empty input is never handled, so the editor keeps its
     * default behavior.
     */
    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        boolean isHandler = false;
        if ((v.getText() != null) && (!TextUtils.isEmpty(v.getText().toString())) && ((actionId == 2) || (actionId == 6) || (actionId == 5) || (actionId == 4) || (actionId == 3) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

            isHandler = true;
            DeviceUtils.hideKeyboard(activity, activity.searchInput);
            // The URL is saved before it is loaded.
            activity.saveInputUrl();
            activity.loadInputUrl();
        }
        return isHandler;
    }
}
