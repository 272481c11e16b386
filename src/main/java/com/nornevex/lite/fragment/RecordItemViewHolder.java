/*
 * Holds the child views of one top_list_item row for RecordListAdapter; it is kept in the row's
 * tag so recycled rows skip the lookups.
 */
package com.nornevex.lite.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RecordItemViewHolder {
	LinearLayout content;
	ImageView image;
	ImageView tag;
	ImageView shadow;
	ImageView hqFlag;
	TextView duration;
	TextView title;
	TextView time;
	TextView views;
	TextView source;
	TextView topFlag;
}
