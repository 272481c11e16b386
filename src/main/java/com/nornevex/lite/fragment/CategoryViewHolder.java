/*
 * Holds the icon, name and count views of one category grid cell so that recycled cells skip view
 * lookups.
 */
package com.nornevex.lite.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {

	public ImageView icon;
	public TextView name;
	public TextView count;
}
