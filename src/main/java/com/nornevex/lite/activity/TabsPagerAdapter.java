/*
 * Supplies the tabs pager and tab strip from a list of TabInfo entries, kept in the order addTab
 * was called. The position is the list index for the title, the item id and the fragment.
 * Fragments are created by the caller and only stored here.
 */
package com.nornevex.lite.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nornevex.lite.view.TabsDataSource;

import java.util.ArrayList;
import java.util.List;

public class TabsPagerAdapter extends FragmentPagerAdapter implements TabsDataSource {
    final TabsActivity activity;
    /**
     * Raw list of TabInfo. The getters cast its entries and throw for any position outside 0 to
     * size minus one.
     */
    List tabs = new ArrayList();

    public TabsPagerAdapter(final TabsActivity activity, final FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return ((TabInfo) tabs.get(position)).title;
    }

    @Override
    public int getTabItemId(final int position) {
        return ((TabInfo) tabs.get(position)).itemId;
    }

    @Override
    public int getTabExtra(final int position) {
        // No tab carries an extra value; every position reports 0.
        return 0;
    }

    @Override
    public Fragment getItem(final int position) {
        return ((TabInfo) tabs.get(position)).fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    public void addTab(final Fragment fragment, final String title, final int itemid) {
        tabs.add(new TabInfo(this, fragment, title, itemid));
    }
}
