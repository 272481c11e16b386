/*
 * Click handler that clears the EditText passed to its constructor, whatever that field holds, by
 * replacing its text with an empty string.
 */
package com.nornevex.lite.activity;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {
    final DownloadDirChooserActivity activity;
    final EditText editText;
    
    ClearTextClickListener(final DownloadDirChooserActivity activity, final EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }
    
    @Override
    public void onClick(final View v) {
        editText.setText("");
    }
}
