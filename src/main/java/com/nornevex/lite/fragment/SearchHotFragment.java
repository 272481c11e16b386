/*
 * Search home screen that lists hot recommendations. onCreateView inflates the layout, wires the
 * listeners in initViews and starts a HotDataTask. The package-private fields are read and written
 * by that task and by the helper listeners and adapter. The loading view holds a spinner layout
 * and a reload layout: a failure swaps in the reload layout, a success hides the whole loading
 * view, and a reload click swaps the spinner back.
 */
package com.nornevex.lite.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nornevex.lite.R;
import com.nornevex.lite.model.RecommendKeyword;

import java.util.List;

public class SearchHotFragment extends Fragment {
	GridView recommendGrid;
	View reloadLayout;
	LinearLayout loadingLayout;
	/**
	 * Icon edge in pixels, read from a dimension resource; RecommendAdapter uses it as the image
	 * target size.
	 */
	int iconSize;
	/**
	 * HotDataTask sets this from the result, and it can be null.
	 */
	List recommendList;
	private LinearLayout loadingView;
	private LinearLayout hotGroup;
	private Button reloadButton;
	private HotDataTask loadTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.search_hot_layout, container, false);
		initViews(view);
		// The fetch starts on every view creation, so a recreated view fetches again.
		loadHotData();
		return view;
	}

	private void initViews(View view) {
		iconSize = getResources().getDimensionPixelSize(R.dimen.search_recommand_item_icon_size);
		hotGroup = (LinearLayout) view.findViewById(R.id.search_hot_group);
		(view.findViewById(R.id.search_hot_view)).setOnClickListener(new HotPlayClickListener(this));
		recommendGrid = (GridView) view.findViewById(R.id.search_recommand_gv);
		recommendGrid.setFocusable(false);
		recommendGrid.setOnTouchListener(new SearchTouchListener(this));
		hotGroup.setOnTouchListener(new HotGroupTouchListener(this));
		// Item taps are handled by each cell's own RecommendItemClickListener, not by the grid.
		recommendGrid.setOnItemClickListener(null);
		loadingView = (LinearLayout) view.findViewById(R.id.loading_view);
		reloadLayout = loadingView.findViewById(R.id.reload_layout);
		reloadButton = (Button) loadingView.findViewById(R.id.btn_reload);
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_layout);
		reloadButton.setOnClickListener(new ReloadClickListener(this));
	}

	final void loadHotData() {
		// Each call replaces the field with a new task.
		this.loadTask = new HotDataTask(this);
		this.loadTask.execute(new Void[0]);
	}

	protected void showReloadButton() {
		reloadLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

	protected void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	// items with an icon url, or of type 2 or 4, use the layout with an icon
	public boolean isValidItem(RecommendKeyword recommend) {
		return !TextUtils.isEmpty(recommend.getIconUrl()) || recommend.getType() == 2 || recommend.getType() == 4;
	}

}
