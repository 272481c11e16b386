/*
 * Sends analytics when the tabs pager settles on a new page; the scroll and scroll-state callbacks
 * are ignored. A fixed if-chain maps each page position to a screen name for AnalyticsHelper and,
 * where present, a behavior id for AppUtils.
 */
package com.nornevex.lite.activity;

import android.support.v4.view.ViewPager;

import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.lite.util.AppUtils;

/**
 * Logs a screen name and a behavior id for tab positions 0 to 3, and a screen name for the
 * channel tab (4). Any other position logs nothing.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final TabsActivity activity;

    TabPageChangeListener(final TabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {}

    @Override
    public void onPageScrolled(final int position, final float offset, final int offsetPixels) {}

    @Override
    public void onPageSelected(final int position) {
        // Positions are adapter indexes, which follow the order in which tabs were added, so this
        // chain must match that order.
        if (position == 0) {
            AnalyticsHelper.sendScreen(activity, "home");
            // Behavior ids are passed as decimal strings with both flags false, the same call
            // shape used for the other tabs.
            AppUtils.trackBehavior(activity, String.valueOf(1001), false, false);
        } else if (position == 1) {
            AnalyticsHelper.sendScreen(activity, "Download_List");
            AppUtils.trackBehavior(activity, String.valueOf(2006), false, false);
        } else if (position == 2) {
            AnalyticsHelper.sendScreen(activity, "File_List");
            AppUtils.trackBehavior(activity, String.valueOf(2007), false, false);
        } else if (position == 3) {
            AnalyticsHelper.sendScreen(activity, "Settings");
            AppUtils.trackBehavior(activity, String.valueOf(2008), false, false);
        } else if (position == 4) {
            AnalyticsHelper.sendScreen(activity, "Channels");
        }
    }
}
