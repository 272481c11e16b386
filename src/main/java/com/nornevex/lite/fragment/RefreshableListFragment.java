/*
 * Base for list screens with swipe-to-refresh and paged loading. Subclasses supply the ApiRequest
 * and the adapter, and onActivityCreated puts the header, footer, adapter and scroll listener onto
 * the list and hooks up the refresh layout. The first time the fragment becomes visible, one
 * delayed RefreshRunnable is posted. Both a swipe and that runnable lead to onRefresh, which
 * restarts loader 1 with is_refresh set. When a refresh starts, onRefreshStateChanged drops the
 * loaders and cached pages from 2 up to the page index, then stops the spinner.
 */
package com.nornevex.lite.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nornevex.lite.R;
import com.nornevex.lite.api.ApiRequest;
import com.nornevex.lite.base.AbstractListAdapter;
import com.nornevex.lite.base.ListBaseFragment;

public abstract class RefreshableListFragment extends ListBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    protected ListView listView;

    protected AbstractListAdapter adapter;

    protected ApiRequest dataManager;

    protected SwipeRefreshLayout refreshLayout;

    /**
     * This is the highest page index, set through setPageIndex, and onRefreshStateChanged uses it
     * as the upper bound of pages to drop.
     */
    private int pageIndex = 0;

    /**
     * Set once the first refresh is posted and never reset, so later visibility changes post
     * nothing.
     */
    private boolean loadScheduled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_refreshable_list, container,
                false);
        // Must be found here, because onActivityCreated and RefreshRunnable use refreshLayout without a lookup
        // of their own.
        refreshLayout = (SwipeRefreshLayout) root
                .findViewById(R.id.refreshLayout);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dataManager = createDataManager();
        listView = getListView();
        View headerView = createHeaderView();
        // The header and footer are added before setListAdapter below, because on older platform
        // versions ListView rejects a header added after the adapter.
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        listView.addFooterView(footerView);
        // An adapter kept from an earlier view is reused, so its data survives view recreation.
        if (adapter == null) {
            adapter = createAdapter();
        }
        setListAdapter(adapter);
        // The adapter also serves as the list's scroll listener.
        listView.setOnScrollListener(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.theme_color_primary,
                R.color.theme_color_primary,
                R.color.theme_color_primary, R.color.theme_color_primary);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the views exist, and the runnable's null checks
        // cover that case.
        if (isVisibleToUser) {
            postInitialRefresh();
        }
    }

    // schedules a single delayed refresh the first time the list becomes visible
    private void postInitialRefresh() {
        if (!loadScheduled) {
            Handler h = new Handler();
            // The Handler is bound to the looper of the calling thread, and the refresh runs 800
            // ms later.
            h.postDelayed(new RefreshRunnable(this), 800L);
            loadScheduled = true;
        }
    }

    @Override
    public void onRefresh() {
        // isAdded skips a refresh that arrives after the fragment has been detached.
        if (isAdded()) {
            loadRefreshData();
        }
    }

    protected abstract ApiRequest createDataManager();

    public abstract AbstractListAdapter createAdapter();

    protected View createHeaderView() {
        return null;
    }

    @Override
    protected void reloadData() {
        adapter.reload();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setContentState(int state) {

    }

    protected void loadRefreshData() {
        Bundle args = new Bundle();
        args.putBoolean("is_refresh", true);
        // Loader id 1 is the first page, which matches the loops below that treat ids from 2 up as
        // later pages.
        adapter.startLoader(1, args);
    }

    @Override
    protected void onRefreshStateChanged(boolean refreshing) {
        if (refreshing) {
            // For example, page index 4 destroys loaders 2, 3 and 4 and clears pages "2", "3" and
            // "4", while an index of 0 or 1 skips both loops. Loader 1 is always kept.
            for (int i = 2; i <= getPageIndex(); i++) {
                getLoaderManager().destroyLoader(i);
            }
            for (int i = 2; i <= getPageIndex(); i++) {
                dataManager.clearPage(String.valueOf(i));
            }
        }
        // This runs for both values of refreshing, so the spinner stops either way.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

    }
}
