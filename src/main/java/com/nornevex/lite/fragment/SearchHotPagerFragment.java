/*
 * A tabbed pager, built on TabbedFragment, with search-trends and hot-sites tabs. onCreateView
 * hides the base layout's toolbar widget and divider. closeSearch and openSearch switch the
 * visibility of the search layout that the base class returns.
 */
package com.nornevex.lite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornevex.lite.R;
import com.nornevex.lite.base.TabbedFragment;

/**
 * SearchHot Pager Fragment
 */
public class SearchHotPagerFragment extends TabbedFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.toolbar_widget).setVisibility(View.GONE);
        view.findViewById(R.id.divider).setVisibility(View.GONE);

        return view;
    }

    @Override
    protected void addTabs() {
        // Tabs are added in this order, so search trends is the first page.
        pagerAdapter.addTab(new SearchHotFragment(), getString(R.string.search_trends));
        pagerAdapter.addTab(new WebsiteNavFragment(), getString(R.string.hot_sites));
    }

    public void closeSearch() {
        getSearchLayout().setVisibility(View.GONE);
    }

    public void openSearch() {
        getSearchLayout().setVisibility(View.VISIBLE);
    }

}
