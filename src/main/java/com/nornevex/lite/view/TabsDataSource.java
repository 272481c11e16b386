/*
 * Two int lookups per pager position that a tab strip reads for each tab.
 */
package com.nornevex.lite.view;

/**
 * Gives PagerSlidingTabStrip the icon of each tab of TabsActivity's pager.
 */
public interface TabsDataSource {
    /** The tab's icon drawable id, or 0 for none. */
    int getTabItemId(int position);

    int getTabExtra(int position);
}
