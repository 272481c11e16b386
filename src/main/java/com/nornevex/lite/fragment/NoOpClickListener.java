/*
 * Button listener for completed rows; it keeps the adapter but does nothing when clicked.
 */
package com.nornevex.lite.fragment;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final DownloadCursorAdapter adapter;
    NoOpClickListener(DownloadCursorAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View view) {
    }
}
