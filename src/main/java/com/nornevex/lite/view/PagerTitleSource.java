package com.nornevex.lite.view;

/**
 * Gives PagerSlidingTabStrip the icon of each tab of a TabbedFragment's pager.
 */
public interface PagerTitleSource {
    /** The tab's icon drawable id, or 0 for none. */
    int getTabIconRes(int position);
}
