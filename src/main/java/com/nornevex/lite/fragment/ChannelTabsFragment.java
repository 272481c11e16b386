/*
 * Hosts four tabs in a pager and reports tab views to analytics. addTabs registers the tab
 * fragments with their titles, and onActivityCreated opens the Home tab and installs a title
 * listener. Each title change runs onTabSelected, which matches the title against the string
 * resources and sends a behavior code, a screen name and, for New and Hot, a channel event.
 * resetTabs lets outside code jump back to the first tab and refresh the adapter.
 */
package com.nornevex.lite.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.nornevex.lite.R;
import com.nornevex.lite.base.PageTitleListener;
import com.nornevex.lite.base.TabPagerAdapter;
import com.nornevex.lite.base.TabbedFragment;
import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.lite.util.AppUtils;
import com.nornevex.stats.NorneVexBootstrap;

import java.util.HashMap;

public class ChannelTabsFragment extends TabbedFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Keep this order in step with the index used in onActivityCreated and resetTabs(). Tab handling in
	 * onTabSelected() goes by title, not index.
	 */
	@Override
	protected void addTabs() {
		
		// Resulting indices: 0 Category, 1 Home, 2 New, 3 Hot.
		pagerAdapter.addTab(new CategoryFragment(), getString(R.string.TAB_CATEGORY));		
		pagerAdapter.addTab(new VideoListFragment(), getString(R.string.HOME));		
		pagerAdapter.addTab(new NewListFragment(), getString(R.string.NEW));		
		pagerAdapter.addTab(new HotListFragment(), getString(R.string.HOT));		
		
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Index 1 is the Home tab, given the order in addTabs.
        viewPager.setCurrentItem(1);
        setPageTitleListener(new PageTitleListener() {

            @Override
            public void onPageTitleChanged(int position, String title) {
                onTabSelected(position, title);
            }
            
        });
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public TabPagerAdapter getPagerAdapter() {
		return pagerAdapter;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}
	
	public void resetTabs() {
		if (viewPager != null) {
			// Index 0 is the Category tab; each step is skipped while its field is still null.
			viewPager.setCurrentItem(0);
		}
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

    private void onTabSelected(int position, String title) {
        // The map is filled and sent only for New and Hot; Category and Home record just a screen
        // and a behavior code.
        HashMap<String, String> map = new HashMap<String, String>();
        // Titles are compared, ignoring case, against the current string resources, so a title
        // matching none of the four sends nothing.
        if (title.equalsIgnoreCase(getString(R.string.NEW))) {
            AppUtils.trackBehavior(getActivity(), String.valueOf(2003), false, false);
            AnalyticsHelper.sendScreen(getActivity(), "New_List");
            // Channel ids -1 and -2 tag the New and Hot tabs; HotPlayFragment2 uses -3 for its
            // list.
            map.put("channelid", "-1");
            NorneVexBootstrap.getInstance(getActivity()).onEvent("channel", map);
        } else if (title.equalsIgnoreCase(getString(R.string.HOT))) {
            AppUtils.trackBehavior(getActivity(), String.valueOf(2004), false, false);
            AnalyticsHelper.sendScreen(getActivity(), "Hot_List");
            map.put("channelid", "-2");
            NorneVexBootstrap.getInstance(getActivity()).onEvent("channel", map);
        } else if (title.equalsIgnoreCase(getString(R.string.TAB_CATEGORY))) {
            AnalyticsHelper.sendScreen(getActivity(), "Category_List");
            AppUtils.trackBehavior(getActivity(), String.valueOf(2005), false, false);
        } else if (title.equalsIgnoreCase(getString(R.string.HOME))) {
            AnalyticsHelper.sendScreen(getActivity(), "Home_H");
            AppUtils.trackBehavior(getActivity(), String.valueOf(1001), false, false);
        }
    }
}
