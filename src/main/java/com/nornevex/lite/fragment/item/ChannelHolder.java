/*
 * Caches one channel row's header views and its reusable two-video row layouts, stored as the row
 * view's tag.
 */
package com.nornevex.lite.fragment.item;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class ChannelHolder{
	LinearLayout content;
	ImageView image;
	TextView name;
	TextView birthday;
	TextView birthplace;
	TextView videosCount;
	List videoRows = new ArrayList();
}
