/*
 * Base ListFragment that adds a loading and reload layout, a paging footer with a retry button,
 * and a margin footer to the list. onCreateView builds the footer views, and onActivityCreated
 * binds the loading views from the fragment's view and adds the margin footer. onDestroyView drops
 * the adapter and the view references. Subclasses supply reloadData, which the reload button
 * calls, and setContentState. setContentState receives 0 when the error layout is shown and 1 when
 * the footer shows its retry button.
 */
package com.nornevex.lite.base;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nornevex.lite.R;

public abstract class ListBaseFragment extends ListFragment {
    /* Loading */
    protected LinearLayout reloadLayout, loadingLayout;
    protected TextView warningText;
    protected Button reloadButton;
    /**
     * Inflated by initFooter and set to null by onDestroyView; showFooterReload and showEmptyView
     * skip their work while it is null.
     */
    public View footerView = null, reloadGroup;
    public TextView footerText;
    public ProgressBar footerProgress;
    public Button footerReloadButton;
    protected View footerMarginView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The footer views are built here because onActivityCreated adds footerMarginView to the list, so
        // initFooter must run first.
        initFooter();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoadingViews binds nothing and returns false when getView() is null.
        initLoadingViews(getView());
        getListView().addFooterView(footerMarginView);

    }

    protected boolean initLoadingViews(View convertView) {

        if (convertView == null)
            return false;

        loadingLayout = (LinearLayout) convertView.findViewById(R.id.loading_layout);

        reloadLayout = (LinearLayout) convertView.findViewById(R.id.reload_layout);
        // reload_layout is optional; when present it must hold warning_text and btn_reload, and
        // the warning starts with the Loading text.
        if (reloadLayout != null) {

            warningText = (TextView) reloadLayout.findViewById(R.id.warning_text);
            warningText.setText(reloadLayout.getResources().getString(R.string.Loading));
            reloadButton = (Button) reloadLayout.findViewById(R.id.btn_reload);
            reloadButton.setOnClickListener(new ListReloadClickListener(this));
        }
        return true;
    }

    protected void showReloadLayout() {
        // Each view is null-checked, so this works before the views are bound or after
        // onDestroyView, yet setContentState(0) runs in every case.
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);

        if (reloadLayout != null)
            reloadLayout.setVisibility(View.VISIBLE);

        if (warningText != null)
            warningText.setText(getErrorMessage());
        setContentState(0);
    }

    public String getErrorMessage() {
        return getString(R.string.network_conn_error);
    }

    protected void onRefreshStateChanged(boolean refreshing) {
    }


    protected void initFooter() {
        // getActivity() must be non-null here. The footer progress starts visible, and the reload
        // group keeps its state from the layout.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_child_footer, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);
        footerText = (TextView) footerView.findViewById(R.id.footer_main_text);
        footerProgress.setVisibility(View.VISIBLE);
        footerReloadButton = (Button) footerView.findViewById(R.id.btn_reload);
        reloadGroup = footerView.findViewById(R.id.reload_group);
        footerMarginView = getActivity().getLayoutInflater().inflate(R.layout.list_child_footer_margin, null);
    }

    /**
     * Does nothing once onDestroyView has cleared footerView. The retry listener is set only when the reload
     * group first becomes visible, while setContentState(1) runs on every call.
     */
    protected void showFooterReload() {
        if (footerView != null) {
            if (reloadGroup.getVisibility() != View.VISIBLE) {
                footerView.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
                reloadGroup.setVisibility(View.VISIBLE);
                footerReloadButton.setOnClickListener(new RetryClickListener(this));

            }
            setContentState(1);


        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached and the view references cleared, so no views of a destroyed
        // layout are touched later.
        setListAdapter(null);
        reloadLayout = null;
        loadingLayout = null;
        warningText = null;
        reloadButton = null;

        footerView = null;
        footerText = null;
        footerProgress = null;
        footerReloadButton = null;

    }

    public ImageLoader getImageLoader() {
        // The host must be a BaseActivity while attached.
        BaseActivity activity = (BaseActivity) getActivity();
        // Falls back to ImageLoader.getInstance() when getActivity() returns null.
        return activity != null ? activity.getImageLoader() : ImageLoader.getInstance();
    }

    /**
     * The first page came back empty: the paging footer goes. Subclasses may show more.
     */
    protected void showEmptyView() {
        if (footerView != null) {
            getListView().removeFooterView(footerView);
        }
    }

    /**
     * The number of rows shown changed to count.
     */
    protected void onDataCountChanged(int count) {
    }

    /**
     * Called by ListReloadClickListener after it has shown the loading layout.
     */
    protected abstract void reloadData();

    protected abstract void setContentState(int state);
}
