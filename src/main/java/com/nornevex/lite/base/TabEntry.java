/*
 * Pairs one tab's fragment with its title, plus a reference to the adapter holding it.
 */
package com.nornevex.lite.base;

import android.support.v4.app.Fragment;

class TabEntry {
    public Fragment fragment;
    public String title;
    final TabPagerAdapter adapter;

    public TabEntry(TabPagerAdapter adapter, Fragment fragment, String title) {
        this.adapter = adapter;
        this.fragment = fragment;
        this.title = title;
    }
}
