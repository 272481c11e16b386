/*
 * Caches the child views of one inflated download_item row as the row's tag, so
 * DownloadsAdapter.getView can rebind a recycled row without searching the layout again.
 */
package com.nornevex.lite.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DownloadViewHolder {
	ImageView iconView;
	ImageView newBadge;
	RelativeLayout buttonContainer;
	ImageView buttonIcon;
	RelativeLayout optionContainer;
	ImageView optionIcon;
	LinearLayout downloadedLayout;
	TextView nameView;
	TextView infoView;
}
