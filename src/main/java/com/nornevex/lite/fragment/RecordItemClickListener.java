/*
 * Click handler for record lists. It maps the tapped row to a record, opens its page, marks it
 * viewed and reports the click through the fragment.
 */
package com.nornevex.lite.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.nornevex.lite.model.VideoItem;
import com.nornevex.lite.util.BrowserLauncher;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final BaseRecordListFragment fragment;
	RecordItemClickListener(BaseRecordListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (!fragment.isAdded()) {
			return;
		}
		// Example: with one header, a tap on row 3 reads record 2, and a tap on the header maps to
		// -1 and is clamped to record 0.
		if (fragment.listView2.getHeaderViewsCount() > 0) {
			position = position
					- fragment.listView2.getHeaderViewsCount();
		}
		if (position < 0) {
			position = 0;
		}
		// The footer rows lie past the records and open nothing.
		if (position >= fragment.adapter2.getCount()) {
			return;
		}
		VideoItem record = (VideoItem) fragment.adapter2
				.getItem(position);
		// The page opens with the in-browser flag set when the hq flag is above 0.
		BrowserLauncher.openPage(fragment.getActivity(),
				record.getHqFlag() > 0, record.getUrl(),
				record.getId(), record.getTitle(),
				record.getThumbnailUrl());
		// Only an unviewed record is marked; notifyDataSetChanged redraws its row with the viewed
		// shadow and grey title.
		if (record.getViewState() == 0
				&& !fragment.hasViewRecord(record.getId())) {
			record.setViewState(1);
			fragment.markViewed(record.getId());
			fragment.adapter2.notifyDataSetChanged();
		}
		// getSourceId runs after the record is marked, and its value goes into reportItemClick.
		int sourceId = fragment.getSourceId(position, record);
		fragment.reportItemClick(record, position, sourceId);
	}
}
