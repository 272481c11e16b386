/*
 * Holds a recommend cell's title view and its optional icon view; the icon stays null for the
 * text-only layout.
 */
package com.nornevex.lite.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class RecommendViewHolder {
	public ImageView icon;

	public TextView title;
}
