package com.nornevex.lite.base;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final ReloadableFragment fragment;

    ReloadClickListener(ReloadableFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Goes back to the spinner before reloading. Whether the reload layout returns depends on
     * loadData later reaching showReloadLayout.
     */
    @Override
    public void onClick(View v) {
        fragment.loadingProgress.setVisibility(View.VISIBLE);
        fragment.reloadLayout.setVisibility(View.GONE);

        fragment.loadData();
    }
}
