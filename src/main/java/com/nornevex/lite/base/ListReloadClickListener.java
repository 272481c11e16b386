/*
 * Handler for the reload button bound in initLoadingViews. It shows the loading layout and hides
 * the reload layout, each only while still bound, then calls reloadData.
 */
package com.nornevex.lite.base;

import android.view.View;

class ListReloadClickListener implements View.OnClickListener {

    final ListBaseFragment fragment;

    ListReloadClickListener(ListBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.loadingLayout != null) fragment.loadingLayout.setVisibility(View.VISIBLE);
        if (fragment.reloadLayout != null) fragment.reloadLayout.setVisibility(View.GONE);
        fragment.reloadData();
    }
}
