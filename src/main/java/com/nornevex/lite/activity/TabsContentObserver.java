/*
 * On any change to the observed content, refreshes the tab counts and, when the visible pager page
 * is a DownloadBaseFragment, its storage info. It is built on a new Handler, so callbacks run on
 * the looper of the thread that constructed it.
 */
package com.nornevex.lite.activity;

import android.database.ContentObserver;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.nornevex.lite.base.DownloadBaseFragment;

class TabsContentObserver extends ContentObserver {

    final TabsActivity activity;

    public TabsContentObserver(final TabsActivity activity) {
        super(new Handler());
        this.activity = activity;
    }

    @Override
    public void onChange(final boolean selfChange) {
        activity.updateTabCounts();
        final Fragment fragment = activity.pagerAdapter.getItem(activity.viewPager.getCurrentItem());
        if (fragment instanceof DownloadBaseFragment) ((DownloadBaseFragment) fragment).updateStorageInfo();
    }
}
