/*
 * Caches a row's layout and name views so a recycled row needs no fresh lookups.
 */
package com.nornevex.lite.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

class DownloadDirRowHolder {
	LinearLayout layout;
	TextView nameView;
}
