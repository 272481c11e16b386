/*
 * Shows a grid of categories, starts loading them once the host activity is created, and opens a
 * category list screen when a cell is tapped. onCreateView builds the grid and a new adapter.
 * onActivityCreated starts a LoadCategoriesTask, and loadData repeats that load and shows the
 * loading layout. A tap looks the category up through the adapter, starts CategoryListActivity
 * with its id and name, and then sends analytics, stats and behavior reports. When the view is
 * destroyed, the adapter is dropped and the grid's first visible position is handed to the hosting
 * TabsActivity.
 */
package com.nornevex.lite.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nornevex.lite.R;
import com.nornevex.lite.activity.CategoryListActivity;
import com.nornevex.lite.activity.TabsActivity;
import com.nornevex.lite.base.BaseActivity;
import com.nornevex.lite.base.ReloadableFragment;
import com.nornevex.lite.model.Category;
import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.lite.util.AppUtils;
import com.nornevex.stats.NorneVexBootstrap;

import java.util.HashMap;

public class CategoryFragment extends ReloadableFragment implements AdapterView.OnItemClickListener {
	GridView gridView;
	CategoryGridAdapter adapter;
	View loadingLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_category_fragment, container, false);
		loadingLayout = v.findViewById(R.id.loading_layout);
		gridView = (GridView) v.findViewById(R.id.gridView);
		// A new adapter is made for each view, so a recreated view gets a fresh one, which
		// onDestroyView clears again.
		adapter = new CategoryGridAdapter(this, getActivity());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts only here, after the host activity exists, and the task is given this
		// fragment to report back to.
		loadCategories();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check matters once onDestroyView has cleared the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adapter != null) {
			// After this, onResume and onItemClick see a null adapter and do nothing.
			adapter = null;
		}
		// remember the grid position in the hosting activity
		((TabsActivity) getActivity()).setPosition(gridView.getFirstVisiblePosition());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void loadCategories() {
		// A new task object is built on every call, both for the first load and for each reload
		// through loadData.
		LoadCategoriesTask task = new LoadCategoriesTask(this);
		task.execute(new Void[0]);
	}

	@Override
	protected void loadData() {
		loadCategories();
		// This is the reload path from the base class: the loading layout is shown right after the
		// task has been started.
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setContentState(int state) {
		// The state argument is not read, so every state shows the loading layout.
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (adapter != null) {
			// If the adapter returns a null category for this position, the tap sends nothing and
			// opens nothing.
			Category cat = adapter.getCategory(position);
			if (cat != null) {
				Intent intent = new Intent(getActivity(), CategoryListActivity.class).putExtra("cateId", cat.getId())
						.putExtra("name", cat.getName());
				startActivity(intent);
				// The name is wrapped in braces in both the label and the value, so the name Games
				// gives "CategoryName_{Games}" and "{Games}".
				AnalyticsHelper.sendEvent(getActivity(), "Category_List", "CategoryName_{" + cat.getName() + "}", "{" + cat.getName() + "}");
				HashMap<String, String> channelKey = new HashMap<>();
				channelKey.put("channelid", String.valueOf(cat.getId()));
				NorneVexBootstrap.getInstance(getActivity()).report("channel", channelKey);
				// The behavior code is the number followed by the id in parentheses, so id 12
				// gives "3001(12)".
				AppUtils.trackBehavior(getActivity(), String.valueOf(3001)
						+ "(" + cat.getId() + ")", false, false);
			}
		}
	}

	final ImageLoader getImageLoader() {
		// The cast requires the host to be a BaseActivity.
		BaseActivity activity = (BaseActivity) getActivity();
		// Falls back to the shared ImageLoader instance when getActivity() returns null.
		return (activity != null ? activity.getImageLoader() : ImageLoader
				.getInstance());
	}

}
