/*
 * Feeds the pager from an ordered list of TabEntry items: getItem and getPageTitle index that
 * list, getCount is its size, and getTabIconRes returns 0 for every tab.
 */
package com.nornevex.lite.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nornevex.lite.view.PagerTitleSource;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter implements PagerTitleSource {
    /**
     * Raw list of TabEntry; a position outside it throws IndexOutOfBoundsException.
     */
    List tabs = new ArrayList();
    final TabbedFragment host;

    public TabPagerAdapter(TabbedFragment fragment, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        host = fragment;
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        return ((TabEntry) tabs.get(pos)).title;
    }

    @Override
    public int getTabIconRes(int pos) {
        return 0;
    }

    @Override
    public Fragment getItem(int pos) {
        return ((TabEntry) tabs.get(pos)).fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * Appends without notifying the pager, so tabs are added before setAdapter.
     */
    public void addTab(Fragment fragment, String title) {
        tabs.add(new TabEntry(this, fragment, title));
    }
}
