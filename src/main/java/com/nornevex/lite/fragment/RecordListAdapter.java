/*
 * Adapter for record lists. It loads pages through the fragment's LoaderManager, using the page
 * index as the loader id and the fragment's createLoader, and binds each VideoItem into a recycled
 * top_list_item row. Rows show duration, source, formatted views, a date label, the thumbnail, a
 * high-definition tag and a viewed shadow; list types 1 and 3 also show rank flags on the first
 * ten rows. Its page total is the fragment's page index, which NewListLoader sets from the result
 * total.
 */
package com.nornevex.lite.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornevex.lite.R;
import com.nornevex.lite.base.AbstractListAdapter;
import com.nornevex.lite.base.ListViewStateHandler;
import com.nornevex.lite.model.VideoItem;
import com.nornevex.lite.util.AppUtils;

public class RecordListAdapter extends AbstractListAdapter {
	final BaseRecordListFragment fragment;
	private LayoutInflater inflater;
	/**
	 * Pixel size of list_item_content_margin, applied only to the first row's content.
	 */
	private int topMargin = 0;

	public RecordListAdapter(BaseRecordListFragment fragment, Activity activity) {
		super(activity, new ListViewStateHandler(fragment));
		this.fragment = fragment;
		inflater = fragment.getLayoutInflater();
		topMargin = fragment.getResources().getDimensionPixelSize(
				R.dimen.list_item_content_margin);
	}

	@Override
	public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
		return fragment.createLoader(id, args);
	}

	@Override
	public void loadPage(int pageIdx) {
		// No page is requested while isAdded() is false or while the reload group is shown.
		if (!fragment.isAdded()) {
			return;
		}
		if (fragment.reloadGroup.getVisibility() == View.VISIBLE) {
			return;
		}
		// initLoader reuses an existing loader with this id instead of starting a new query.
		fragment.getLoaderManager().initLoader(pageIdx, null, this);
	}

	@Override
	public void startLoader(int loadId, Bundle args) {
		// restartLoader drops any loader with this id and queries again with the given args.
		fragment.getLoaderManager().restartLoader(loadId, args, this);
	}

	@SuppressLint("InlinedApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When isAdded() is false, a bare placeholder View is returned so the list still gets a non-null
		// row.
		if (!fragment.isAdded()) {
			if (convertView == null) {
				convertView = new View(activity);
			}
		} else {
			// Read once per row for the rank flag check below.
			int listType = fragment.getListType();
			RecordItemViewHolder holder;
			// The bare placeholder view has no holder and is not reused.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.top_list_item, null);
				holder = new RecordItemViewHolder();
				holder.content = (LinearLayout) convertView
						.findViewById(R.id.item_content);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.tag = (ImageView) convertView.findViewById(R.id.tag);
				holder.hqFlag = (ImageView) convertView.findViewById(R.id.flag_hq);
				holder.shadow = (ImageView) convertView.findViewById(R.id.shadow);
				holder.duration = (TextView) convertView.findViewById(R.id.duration);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.views = (TextView) convertView.findViewById(R.id.views);
				holder.source = (TextView) convertView.findViewById(R.id.source);
				holder.topFlag = (TextView) convertView
						.findViewById(R.id.flag_top);
				convertView.setTag(holder);
			} else {
				holder = (RecordItemViewHolder) convertView.getTag();
			}
			VideoItem record = (VideoItem) getItem(position);
			RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) holder.content
					.getLayoutParams();
			// Example: row 0 gets topMargin and every other row gets 0. Both cases are set because
			// recycled rows keep their old params.
			if (position == 0 && pa.topMargin != topMargin) {
				pa.topMargin = topMargin;
			} else if (position != 0 && pa.topMargin != 0) {
				pa.topMargin = 0;
			}
			holder.content.setLayoutParams(pa);
			holder.duration.setText(record.getDuration());
			holder.source.setText(record.getSource());
			holder.views.setText(AppUtils.formatThousands(record
					.getViewCount()));
			holder.time.setText(AppUtils.getDateLabel(
					fragment.getActivity(), record.getPublishTime()));
			// Each visibility below is set in both branches, because a recycled row keeps the
			// previous record's state.
			if (AppUtils.isHighDefinition(record.getDefinition())) {
				holder.tag.setVisibility(View.VISIBLE);
			} else {
				holder.tag.setVisibility(View.GONE);
			}
			// A record counts as viewed when its view state is set or ViewRecordProvider holds its
			// id; this runs one query per bound row.
			if (record.getViewState() != 0
					|| fragment.hasViewRecord(record.getId())) {
				holder.shadow.setVisibility(View.VISIBLE);
				holder.title.setTextColor(fragment.getResources().getColor(
						R.color.black_999999));
			} else {
				holder.shadow.setVisibility(View.GONE);
				holder.title.setTextColor(fragment.getResources().getColor(
						R.color.black_1b1b1b));
			}
			fragment.getImageLoader().displayImage(
					record.getThumbnailUrl(), holder.image);
			// Rank flags appear only for list types 1 and 3 on rows 0 to 9. Example: row 0 uses
			// flag_top_1, rows 1 and 2 use flag_top_2, and rows 3 to 9 use flag_top_others. Row 4
			// shows " 5" and row 9 shows "10", because one-digit ranks get a leading space.
			if (position < 10 && (listType == 1 || listType == 3)) {
				holder.topFlag.setVisibility(View.VISIBLE);
				if (position == 0) {
					holder.topFlag.setBackgroundResource(R.drawable.flag_top_1);
				} else if (position == 1 || position == 2) {
					holder.topFlag.setBackgroundResource(R.drawable.flag_top_2);
				} else if (position > 2) {
					holder.topFlag.setBackgroundResource(R.drawable.flag_top_others);
				}
				int rank = (position + 1);
				String lb = rank < 10 ? " " + rank : String.valueOf(rank);
				holder.topFlag.setText(lb);
			} else {
				holder.topFlag.setVisibility(View.GONE);
			}
			// The title starts with six spaces only while the hq flag is shown; the else branch
			// restores the plain title on a recycled row.
			if (record.getHqFlag() == 1) {
				holder.hqFlag.setVisibility(View.VISIBLE);
				holder.title.setText("      " + record.getTitle());
			} else {
				holder.hqFlag.setVisibility(View.GONE);
				holder.title.setText(record.getTitle());
			}
		}
		return convertView;
	}

	@Override
	public int getTotalPages() {
		// Set by NewListLoader from the result total.
		return fragment.getPageIndex();
	}
}
