/*
 * Supplies the recommend grid's cells from the RecommendKeyword list that HotDataTask sets.
 * getView picks a text-only layout or an icon layout through the fragment's isValidItem, fills a
 * RecommendViewHolder, and shows the keyword. For the icon layout it then loads the icon url or
 * falls back to a drawable chosen by type. Each cell gets its own RecommendItemClickListener bound
 * to its item, which handles the tap.
 */
package com.nornevex.lite.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nornevex.lite.R;
import com.nornevex.lite.model.RecommendKeyword;

import java.util.List;

class RecommendAdapter extends BaseAdapter {
	final SearchHotFragment fragment;

	/**
	 * This is a raw list, and getView casts each element to RecommendKeyword. setItems must be
	 * called before the grid asks for a count, because getCount reads the list without a null
	 * check.
	 */
	private List items;

	RecommendAdapter(SearchHotFragment searchHotFragment) {
		this.fragment = searchHotFragment;
	}

	final void setItems(List records) {
		this.items = records;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendKeyword item = (RecommendKeyword) items.get(position);
		RecommendViewHolder holder = null;
		if (convertView != null && convertView.getId() == R.layout.search_recommand_item
				&& convertView.getId() == R.layout.search_recommand_item_icon) {
			holder = (RecommendViewHolder) convertView.getTag();
		} else {
			holder = new RecommendViewHolder();
			// Items that fail isValidItem, which means no icon url and a type other than 2 or 4,
			// get the text-only layout, and their holder's icon stays null.
			if (!this.fragment.isValidItem(item)) {
				convertView = this.fragment.getLayoutInflater().inflate(R.layout.search_recommand_item, null);
				// The layout resource id is stored as the view id, so the two layouts can be told
				// apart from the view alone.
				convertView.setId(R.layout.search_recommand_item);
				holder.title = (TextView) convertView.findViewById(R.id.search_recommand_item_tv);
			} else {
				convertView = this.fragment.getLayoutInflater().inflate(R.layout.search_recommand_item_icon,
						null);
				convertView.setId(R.layout.search_recommand_item_icon);
				holder.icon = (ImageView) convertView.findViewById(R.id.search_recommand_item_icon);
				holder.title = (TextView) convertView.findViewById(R.id.search_recommand_item_tv);
			}
			convertView.setTag(holder);
		}
		// A null holder field marks a view that the chosen layout does not have, which lets the
		// same code fill both layouts.
		if (holder.title != null) {
			holder.title.setText(item.getKeyword());
		}
		if (holder.icon != null) {
			// A non-empty icon url always wins; failing that, type 4 and type 2 get fixed
			// drawables, and any other type keeps the image as inflated. For example, a type 2
			// item with a url shows the loaded image, not the category drawable.
			if (!TextUtils.isEmpty(item.getIconUrl())) {
				// The image is decoded for a square target whose sides are the fragment's iconSize
				// in pixels.
				ImageLoader.getInstance().displayImage(item.getIconUrl(), holder.icon,
						new ImageSize(this.fragment.iconSize,
						this.fragment.iconSize));
			} else if (item.getType() == 4) {
				holder.icon.setImageResource(R.drawable.icon_search_recommand_web);
			} else if (item.getType() == 2) {
				holder.icon.setImageResource(R.drawable.icon_search_recommand_category);
			}
		}
		// A new listener is set on every call, so a tap acts on the item now shown in this cell.
		convertView.setOnClickListener(new RecommendItemClickListener(this, item));
		return convertView;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id names a different item after setItems.
		return position;
	}
}
