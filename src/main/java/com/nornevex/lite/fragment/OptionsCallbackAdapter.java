/*
 * Relays a data-change report from an option-button menu action to the fragment's current adapter,
 * so the list redraws.
 */
package com.nornevex.lite.fragment;

import com.nornevex.lite.view.ActionCallback;

class OptionsCallbackAdapter implements ActionCallback {
    final DownloadClickListener parent;

    OptionsCallbackAdapter(DownloadClickListener downloadClickListener) {
        parent = downloadClickListener;
    }

    @Override
    public void onDataChanged() {
        parent.adapter.fragment.adapter.notifyDataSetChanged();
    }
}
