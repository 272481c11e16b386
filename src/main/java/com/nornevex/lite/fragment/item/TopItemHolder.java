/*
 * Caches the views of one top-list row, created in TopItemBinder and stored as the row view's tag.
 */
package com.nornevex.lite.fragment.item;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TopItemHolder{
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
