/*
 * Relays a data-change report from a long-press menu action to the fragment's current adapter,
 * reached through the listener that created it, so the list redraws.
 */
package com.nornevex.lite.fragment;

import com.nornevex.lite.view.ActionCallback;

class LongClickCallbackAdapter implements ActionCallback {
    final DownloadItemLongClickListener parent;

    LongClickCallbackAdapter(DownloadItemLongClickListener downloadClickListener) {
        parent = downloadClickListener;
    }

    @Override
    public void onDataChanged() {
        parent.adapter.fragment.adapter.notifyDataSetChanged();
    }
}
