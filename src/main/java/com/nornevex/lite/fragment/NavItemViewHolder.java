/*
 * Caches the title and icon views of one navigation grid cell so WebsiteNavAdapter can reuse them.
 */
package com.nornevex.lite.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class NavItemViewHolder {

	public TextView title;
	public ImageView icon;
}
