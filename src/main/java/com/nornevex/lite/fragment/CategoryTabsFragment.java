/*
 * Hosts two CategoryFragment2 tabs for one category, "new" (type 1) and "hot" (type 0), each built
 * from a copy of this fragment's arguments plus its type. Once the activity exists, it registers a
 * TabSelectListener and logs the "new" screen, because that tab comes first. Each later title
 * change is routed back to onTabSelected, which logs the matching screen. The arguments must hold
 * "name" and "cateId".
 */
package com.nornevex.lite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornevex.lite.R;
import com.nornevex.lite.base.TabbedFragment;
import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.lite.util.AppUtils;

import java.util.HashMap;

public class CategoryTabsFragment extends TabbedFragment {

    private String categoryName;
    private int categoryId;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are used without a null check, and "name" is later trimmed, so both the
        // bundle and the name must be present.
        categoryName = getArguments().getString("name");
        categoryId = getArguments().getInt("cateId");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.toolbar_widget).setVisibility(View.GONE);
        view.findViewById(R.id.divider).setVisibility(View.GONE);
        return view;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setPageTitleListener(new TabSelectListener(this));
        // The behavior code embeds the category id; for example, category 7 gives "3001(7_N)".
        AppUtils.trackBehavior(getActivity(), "3001(" + categoryId + "_N" + ")"
        		, false, false);
        AnalyticsHelper.sendScreen(getActivity(),
                "Category_" + categoryName.trim() + "_New");

	}        

	@Override
	protected void addTabs() {
        // NEW is added at index 0 and HOT at index 1, and the initial log in onActivityCreated
        // relies on that order.
        pagerAdapter.addTab(createTabFragment(1), getString(R.string.NEW));
        pagerAdapter.addTab(createTabFragment(0), getString(R.string.HOT));
        
	}

	private CategoryFragment2 createTabFragment(int type) {
		CategoryFragment2 fragment = new CategoryFragment2();
		// Cloning gives each tab its own bundle, so putting "type" does not change this fragment's
		// arguments or the other tab's.
		Bundle args = (Bundle)getArguments().clone();
        args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	void onTabSelected(int position, String title) {
	    HashMap event = new HashMap<>();
		// Tabs are told apart by title text rather than position, and the match ignores case; a
		// title matching neither string logs nothing.
		if (title.equalsIgnoreCase(getString(R.string.NEW))) {
	        AppUtils.trackBehavior(getActivity(), "3001(" + categoryId + "_N" + ")"
	        		, false, false);
	        AnalyticsHelper.sendScreen(getActivity(), "Category_" + categoryName.trim() + "_New");
		} else if (title.equalsIgnoreCase(getString(R.string.HOT))) {
	        AppUtils.trackBehavior(getActivity(), "3001(" + categoryId + "_H" + ")"
	        		, false, false);
	        AnalyticsHelper.sendScreen(getActivity(), "Category_" + categoryName.trim() + "_Hot");
		}
	}

}
