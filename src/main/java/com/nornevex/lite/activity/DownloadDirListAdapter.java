/*
 * ListView adapter that shows each directory name of the list handed over by the activity in a
 * dir_list_row. Rows are recycled, and a DownloadDirRowHolder kept in each row's tag saves
 * repeated view lookups. Only position 0 gets a top margin, read once from a dimension resource.
 */
package com.nornevex.lite.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornevex.lite.R;

import java.util.ArrayList;
import java.util.List;

class DownloadDirListAdapter extends BaseAdapter {
	final DownloadDirChooserActivity activity;
	private List dirs = new ArrayList();
	private int topMargin = 0;

	public DownloadDirListAdapter(DownloadDirChooserActivity activity,
			Context context, List dirs) {
		this.activity = activity;
		this.dirs = dirs;
		topMargin = activity.getResources().getDimensionPixelSize(
				R.dimen.choose_download_dir_lv_topmargin);
	}

	@Override
	public Object getItem(int position) {
		// An empty list yields null instead of calling get; a non-empty list is indexed directly
		// by position.
		return (dirs.size() > 0) ? dirs.get(position) : null;
	}

	@Override
	public int getCount() {
		return dirs.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		DownloadDirRowHolder holder;

		if (row == null) {
			row = LayoutInflater.from(activity).inflate(R.layout.dir_list_row,
					parent, false);
			holder = new DownloadDirRowHolder();

			holder.layout = (LinearLayout) row.findViewById(R.id.item_layout);
			holder.nameView = (TextView) row.findViewById(R.id.dir_name);

			row.setTag(holder);
		} else {
			holder = (DownloadDirRowHolder) row.getTag();
		}

		holder.nameView.setText((CharSequence) this.dirs.get(position));

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layout
				.getLayoutParams();

		// Recycled rows keep whatever margin they last had, so it is reset both ways: a row first
		// shown at position 0 and reused for position 5 has its margin put back to 0.
		if ((position == 0) && params.topMargin != topMargin) {
			params.topMargin = topMargin;
		} else if ((position != 0) && (params.topMargin != 0)) {
			params.topMargin = 0;
		}

		holder.layout.setLayoutParams(params);

		return row;
	}
}
