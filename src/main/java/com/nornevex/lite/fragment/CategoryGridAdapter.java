/*
 * Backs CategoryFragment's category grid. setCategories replaces the held list and tells the grid
 * to redraw. getView inflates each cell once, caches its views in a CategoryViewHolder tag, and
 * loads the icon through the fragment's image loader. Count and items come only from this
 * adapter's own list, not from ArrayAdapter's storage.
 */
package com.nornevex.lite.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornevex.lite.R;
import com.nornevex.lite.model.Category;

import java.util.ArrayList;
import java.util.List;

	class CategoryGridAdapter extends ArrayAdapter {
		
		final CategoryFragment fragment;
		
		public CategoryGridAdapter(CategoryFragment fragment, Activity activity) {
			super(activity, 0);
			this.fragment = fragment;
		}

		/**
		 * setCategories copies elements into this list with addAll, so later changes to the
		 * caller's list do not show here.
		 */
		List categories = new ArrayList();

		public void setCategories(List categories) {
			// The old entries are cleared first, so each call replaces rather than appends; an
			// empty input leaves the grid empty.
			if (this.categories.size() > 0) {
				this.categories.clear();
			}
			this.categories.addAll(categories);
			notifyDataSetChanged();
		}

		public int getCount() {
			return this.categories.size();
		}

		public Category getCategory(int position) {
			return (Category) this.categories.get(position);
		}

		/**
		 * Ids are plain positions, so they are not stable across setCategories calls.
		 */
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int location) {
			return getCategory(location);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryViewHolder holder;
			Category category = (Category) this.categories.get(position);
			// A recycled cell already carries its holder in its tag, so only a new cell needs
			// inflating and view lookups.
			if (convertView == null) {
				LayoutInflater inflater = fragment.getLayoutInflater();
				convertView = inflater.inflate(
						R.layout.main_category_grid_item, parent, false);
				holder = new CategoryViewHolder();
				holder.icon = (ImageView)convertView.findViewById(R.id.gv_icon);
				holder.name = (TextView)convertView.findViewById(R.id.gv_name);
				holder.count = (TextView)convertView.findViewById(R.id.gv_num);
				
				convertView.setTag(holder);
			} else {
				holder = (CategoryViewHolder)convertView.getTag();
			}
			// A null entry leaves a recycled cell showing whatever it held before.
			if (category != null) {
				holder.name.setText(category.getName());
				// A count of 0 or less shows an empty label; for example 12 shows "12" and 0 shows
				// nothing.
				holder.count.setText(category.getVideoCount() > 0 ? category.getVideoCount() + "" : "");
				fragment.getImageLoader().displayImage(category.getIconUrl(), holder.icon);
			}
			return convertView;
		}
	}
