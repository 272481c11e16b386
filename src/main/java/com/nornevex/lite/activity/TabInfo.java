/*
 * Value holder for one pager tab: its fragment, title and item id, plus a reference to the adapter
 * it was added to.
 */
package com.nornevex.lite.activity;

import android.support.v4.app.Fragment;

class TabInfo {
    public Fragment fragment;
    public int itemId;
    public String title;
    final TabsPagerAdapter adapter;

    public TabInfo(final TabsPagerAdapter adapter, final Fragment fragment, final String title, final int itemid) {
        this.adapter = adapter;
        this.fragment = fragment;
        itemId = itemid;
        this.title = title;
    }
}
