package com.nornevex.lite.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.b.a.b.f_2;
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

/**
 * Grid of categories; a click opens CategoryListActivity and reports the choice.
 */
public class CategoryFragment extends ReloadableFragment implements AdapterView.OnItemClickListener {
	GridView gridView;
	CategoryGridAdapter adapter;
	View loadingLayout;

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_category_fragment, container, false);
		loadingLayout = v.findViewById(R.id.loading_layout);
		gridView = (GridView) v.findViewById(R.id.gridView);
		// A new adapter is built with each view.
		adapter = new CategoryGridAdapter(this, h());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		loadCategories();
	}

	@Override
	public void t() {
		super.t();
	}

	@Override
	public void s() {
		super.s();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void e() {
		super.e();
		if (adapter != null) {
			// After this, s() and onItemClick see a null adapter and do nothing.
			adapter = null;
		}
		// remember the grid position in the hosting activity
		((TabsActivity) h()).setPosition(gridView.getFirstVisiblePosition());
	}

	@Override
	public void u() {
		super.u();
	}

	private void loadCategories() {
		LoadCategoriesTask batTask = new LoadCategoriesTask(this);
		batTask.execute(new Void[0]);
	}

	@Override
	protected void loadData() {
		loadCategories();
		// The loading layout is shown once the task has been started.
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setContentState(int state) {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (adapter != null) {
			Category cat = adapter.getCategory(position);
			if (cat != null) {
				// Extras are keyed cateId and name.
				Intent intent = new Intent(h(), CategoryListActivity.class).putExtra("cateId", cat.getId())
						.putExtra("name", cat.getName());
				a(intent);
				// One click is reported three ways; category id 17 is sent as channelid 17 and
				// behaviour 3001(17).
				AnalyticsHelper.sendEvent(h(), "Category_List", "CategoryName_{" + cat.getName() + "}", "{" + cat.getName() + "}");
				HashMap<String, String> channelKey = new HashMap<>();
				channelKey.put("channelid", String.valueOf(cat.getId()));
				NorneVexBootstrap.getInstance(h()).report("channel", channelKey);
				AppUtils.trackBehavior(h(), String.valueOf(3001)
						+ "(" + cat.getId() + ")", false, false);
			}
		}
	}

	final f_2 getImageLoader() {
		BaseActivity a = (BaseActivity) h();
		// Falls back to the shared f_2.a() instance when h() returns null.
		return (a != null ? a.getImageLoader() : f_2
				.a());
	}

}
