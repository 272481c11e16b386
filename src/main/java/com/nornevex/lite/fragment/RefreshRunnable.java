/*
 * Starts a refresh by hand. run turns on the spinner and calls onRefresh, but only when the
 * refresh layout and the adapter exist and the adapter already has rows; otherwise it does nothing
 * at all.
 */
package com.nornevex.lite.fragment;

class RefreshRunnable implements Runnable {
    final RefreshableListFragment refreshableListFragment;

    RefreshRunnable(RefreshableListFragment refreshableListFragment) {
        this.refreshableListFragment = refreshableListFragment;
    }

    @Override
    public void run() {
        if (refreshableListFragment.refreshLayout != null && refreshableListFragment.adapter != null
                && refreshableListFragment.adapter.getCount() > 0) {
            refreshableListFragment.refreshLayout.setRefreshing(true);
            refreshableListFragment.onRefresh();
        }
    }
}
