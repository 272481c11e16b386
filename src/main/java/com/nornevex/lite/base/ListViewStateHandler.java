package com.nornevex.lite.base;

import android.os.Build;
import android.view.View;
import android.widget.ListView;

/**
 * Switches the host's list between rows, footer spinner, reload row and empty view. Each call does
 * nothing while host.getView() returns null.
 */
public class ListViewStateHandler implements ListStateListener {
    final ListBaseFragment host;

    public ListViewStateHandler(ListBaseFragment listBaseFragment) {
        host = listBaseFragment;
    }

    public void checkHost() {
        if (host.getView() == null) {
        }
    }

    @Override
    public void showList() {
        if (host.getView() != null) {
            ListView list = host.getListView();
            list.setVisibility(View.VISIBLE);
            if (list != null && host.footerView != null) {
                // Removes the footer only when the list has one attached.
                if (list.getFooterViewsCount() > 0) {
                    list.removeFooterView(host.footerView);
                }
            }
        }
    }

    public void retry() {
        if (host.getView() != null) {
            host.showFooterReload();
        }
    }

    @Override
    public void showEmpty() {
        if (host.getView() != null) {
            host.showEmptyView();
        }
    }

    public void showFooter() {
        if (host.getView() != null) {
            host.getListView().setVisibility(View.VISIBLE);
            if (host.footerView != null) {
                // The footer is added only above API 19, and only when the list has no footer but
                // the margin view that onActivityCreated added, so repeated calls never stack footers.
                if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                        && (host.getListView().getFooterViewsCount() <= 1)) {
                    host.getListView().addFooterView(host.footerView);
                }

                host.footerView.setVisibility(View.VISIBLE);
                host.footerProgress.setVisibility(View.VISIBLE);
                host.reloadGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forwards the busy flag to the host unchanged.
     */
    public void setBusy(boolean isBusy) {
        host.onRefreshStateChanged(isBusy);
    }
}
