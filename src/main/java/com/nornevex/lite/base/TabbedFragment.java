/*
 * Hosts a tabbed pager screen under a toolbar that holds a search bar. onCreateView finds the tab
 * strip and pager first, then installs the toolbar and builds the pager, since setupViewPager uses
 * both views. Subclasses fill the pager in addTabs before the adapter is attached. Tapping the
 * search bar opens the browser activity, records a behavior event and hides the keyboard, and
 * selecting a page reports its position and title to the optional PageTitleListener.
 */
package com.nornevex.lite.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.nornevex.lite.R;
import com.nornevex.lite.activity.ChromeBrowserActivity;
import com.nornevex.lite.util.AppUtils;
import com.nornevex.lite.view.PagerSlidingTabStrip;

public abstract class TabbedFragment extends Fragment {
    protected ViewPager viewPager;
    protected TabPagerAdapter pagerAdapter;
    protected PagerSlidingTabStrip tabStrip;
    protected LinearLayout searchLayout;

    /**
     * Optional; while null, page selections are not reported.
     */
    PageTitleListener pageTitleListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.viewpager_layout, container, false);

        tabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.tabs);
        tabStrip.setShouldExpand(true);
        viewPager = (ViewPager) root.findViewById(R.id.viewPager);

        setupToolbar(root);
        setupViewPager();

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setupViewPager() {
        // Tabs live in the child fragment manager, so their fragments are tied to this fragment
        // rather than to the activity.
        pagerAdapter = new TabPagerAdapter(this, getChildFragmentManager());

        // All tabs must be added before setAdapter, since addTab does not notify the adapter of
        // changes.
        addTabs();

        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The listener is told only while isAdded() is true and a listener is set.
                if (isAdded() && (pageTitleListener != null)) {
                    // The cast holds because TabPagerAdapter stores each title as a String.
                    String title = (String) pagerAdapter.getPageTitle(position);

                    pageTitleListener.onPageTitleChanged(position, title);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Requires the host activity to be a BaseActivity; the toolbar becomes its support action bar
     * with title, home and up hidden, so only the inflated search view shows.
     */
    private void setupToolbar(View root) {
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar_widget);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowCustomEnabled(true);

        View searchView = getActivity().getLayoutInflater().inflate(R.layout.toolbar_file_search, null);
        toolbar.addView(searchView);

        searchLayout = (LinearLayout)searchView.findViewById(R.id.toolbar_search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
                AppUtils.trackBehavior(getActivity(),
                        String.valueOf(2001), false, false);
            }
        });
    }

    /**
     * Does nothing unless the fragment is attached. With a focused view it hides the keyboard for
     * that view's window; otherwise it uses the activity's current focus, and when nothing has
     * focus the resulting NullPointerException is caught.
     */
    public void hideKeyboard(View v) {
        if (isAdded()) {
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                if (v != null && v.hasFocus()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } else {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            } catch (NullPointerException ex) {
                // Expected as no current focus in activity
            }
        }
    }

    public void onSetupComplete() {

    }

    /**
     * Called once from setupViewPager before the adapter is attached; implementations add each tab
     * with pagerAdapter.addTab.
     */
    protected abstract void addTabs();

    private void openSearch() {
        // Passing null makes hideKeyboard fall back to the activity's currently focused view.
        ChromeBrowserActivity.startBrowser(getActivity(), "", -1, -1);
        hideKeyboard(null);
    }

    /**
     * Null until onCreateView has run setupToolbar.
     */
    public LinearLayout getSearchLayout() {
        return searchLayout;
    }

    public void setPageTitleListener(PageTitleListener listener) {
        this.pageTitleListener = listener;
    }
}
