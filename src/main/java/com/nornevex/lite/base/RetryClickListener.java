/*
 * Click handler for the list footer's reload row: it swaps the row for the spinner, detaches
 * itself from the footer, then asks the fragment to reload.
 */
package com.nornevex.lite.base;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ListBaseFragment host;

    RetryClickListener(ListBaseFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        host.reloadGroup.setVisibility(View.GONE);
        host.footerProgress.setVisibility(View.VISIBLE);
        host.footerView.setOnClickListener(null);
        host.reloadData();
    }
}
