/*
 * Paging ArrayAdapter that is also the loader callback and the scroll listener. Scrolling to the
 * last data row calls loadPage(page), and the result goes through onLoadFinished to onDataLoaded,
 * which appends new rows. handlePageResult then moves page on and tells the ListViewStateHandler
 * what to show. The shared state is page, the next page to request, and loadedHashes, the hashes
 * of pages already appended; clear() resets both.
 */
package com.nornevex.lite.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class AbstractListAdapter extends ArrayAdapter implements LoaderManager.LoaderCallbacks, AbsListView.OnScrollListener {
    protected int page = 1;
    protected Activity activity;
    Set loadedHashes = new HashSet();
    private ListViewStateHandler paginationListener;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onDataLoaded(loader, (List) data);
    }

    public AbstractListAdapter(Activity ctx, ListViewStateHandler handler) {
        super(ctx, 0);
        paginationListener = handler;
        activity = ctx;

    }

    public abstract void startLoader(int page, Bundle args);

    public abstract void loadPage(int page);

    public abstract int getTotalPages();

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ListView listView = (ListView) view;
        int headerViewsCount = listView.getHeaderViewsCount();
        int footerViewsCount = listView.getFooterViewsCount();

        // Loads while the total is unknown (0) or not yet passed. Example: header 1, footer 1,
        // totalItemCount 22, firstVisibleItem 10 and visibleItemCount 10 give 20 == 22 - 1 - 1, so
        // loadPage runs.
        if (getTotalPages() == 0 || page <= getTotalPages()) {
            if (firstVisibleItem + visibleItemCount == totalItemCount - headerViewsCount - footerViewsCount) {
                loadPage(page);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        return;
    }

    /**
     * Example with 3 pages: a non-empty page 2 shows the footer and page becomes 3; a non-empty
     * page 3 shows the list and page becomes 4. An empty page 1 shows the empty state, and an
     * empty later page asks for a retry. With a total of 0, any result takes one of the last two
     * branches.
     */
    private void handlePageResult(List data) {
        paginationListener.checkHost();
        if (data != null && data.size() > 0 && getTotalPages() > 0) {
            if (page < getTotalPages()) {
                paginationListener.showFooter();
                page++;
            } else if (page >= getTotalPages()) {
                paginationListener.showList();
                page++;
            }

        } else if (page == 1) {
            paginationListener.showEmpty();

        } else {
            paginationListener.retry();
        }
    }

    public void reload() {
        startLoader(page, null);
    }

    @SuppressWarnings("unchecked")
    public void onDataLoaded(Loader loader, List data) {
        // The loader must be a ListLoader; its args carry the is_refresh flag, which is false when
        // the args are absent.
        Bundle args = ((ListLoader) loader).getArgs();
        boolean refresh = false;
        if (args != null) {
            refresh = args.getBoolean("is_refresh");
        }
        // -1 stands for an empty or null result. List.hashCode depends on the items, so a page
        // equal to an earlier one counts as already added.
        int hash = -1;
        if (data != null && data.size() != 0) {
            hash = data.hashCode();
        }
        // Once page is above the total, a non-refresh result only updates the paging state and no
        // rows are added.
        if (!refresh && page > getTotalPages()) {
            handlePageResult(data);
        } else {
            // pages already added are recognized by the hash of their data
            if (!loadedHashes.contains(hash)) {

                if (data != null && data.size() > 0) {
                    // setRefreshing(true) clears the adapter first, resetting page to 1 and
                    // emptying loadedHashes, so the refreshed rows replace the old ones.
                    if (refresh) {
                        setRefreshing(true);
                    }
                    Iterator i = data.iterator();
                    while (i.hasNext()) {
                        add(i.next());
                    }
                    loadedHashes.add(hash);

                } else {
                    if (refresh) {
                        setRefreshing(false);
                    }
                }
                handlePageResult(data);
            } else if (loadedHashes.contains(hash)) {
                // Data already added (a loader handing its result over again) was counted when it
                // first came, so the count is taken back before the paging state is shown again.
                page--;
                handlePageResult(data);
            }
        }

        notifyDataSetChanged();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void clear() {
        super.clear();
        page = 1;
        loadedHashes.clear();
    }

    protected void setRefreshing(boolean refreshing) {
        if (paginationListener != null) {
            paginationListener.setBusy(refreshing);
        }
        if (refreshing) {
            clear();
        }
    }

}
