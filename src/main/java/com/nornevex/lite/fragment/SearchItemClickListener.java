/*
 * Click handler for search results. It maps the tapped row to a result, opens it through the
 * fragment and marks it viewed. It then sends an analytics event, a scan report and behavior 4003.
 */
package com.nornevex.lite.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.nornevex.lite.model.VideoItem;
import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.lite.util.AppUtils;
import com.nornevex.stats.NorneVexBootstrap;

import java.util.HashMap;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final BaseSearchFragment fragment;

	SearchItemClickListener(BaseSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (!fragment.isAdded()) {
			return;
		}
		// Example: with the keyword header, a tap on row 4 reads result 3, and a header tap maps
		// to result 0.
		if (fragment.listView.getHeaderViewsCount() > 0) {
			position = position
					- fragment.listView.getHeaderViewsCount();
		}
		if (position < 0) {
			position = 0;
		}
		// The footer rows lie past the results and open nothing.
		if (position >= fragment.adapter.getCount()) {
			return;
		}
		VideoItem record = (VideoItem) fragment.adapter
				.getItem(position);
		// The hq flag is passed as the in-browser value; the title and thumbnail go in as the
		// current page and URL arguments.
		fragment.logSearchClick(record.getUrl(),
				record.getHqFlag(), record.getId(),
				record.getTitle(), record.getThumbnailUrl());
		// Only an unviewed result is marked. The list is not redrawn here, so the row shows its
		// shadow when it is next bound.
		if (record.getViewState() == 0
				&& !fragment.hasViewRecord(record.getId())) {
			record.setViewState(1);
			fragment.markViewed(record.getId());
		}
		// The label is the keyword plus the 1-based rank; for example, keyword "cats" at position
		// 2 gives "cats_3".
		AnalyticsHelper.sendEvent(
				fragment.getActivity(), "SearchResult",
				fragment.keyword + "_"
						+ (position + 1),
				String.valueOf(record.getId()));
		HashMap videoIds = new HashMap();
		int sourceId = fragment.getSourceId(position, record);
		// Every search click sends the scan report, whatever the list type.
		videoIds.put("videoid", String.valueOf(record.getId()));
		videoIds.put("sourceid", String.valueOf(sourceId));
		NorneVexBootstrap.getInstance(fragment.getActivity())
		.report("scan", videoIds);
		AppUtils.trackBehavior(fragment.getActivity(),
				String.valueOf(4003), false, false);
	}
}
