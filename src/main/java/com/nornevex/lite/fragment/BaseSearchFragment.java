/*
 * Base for search result lists. It reads the keyword from the arguments into the static keyword,
 * which HotPlayLoader and SearchLinkClickListener also read. It wires the list with an optional
 * header, the footer, SearchListAdapter and SearchItemClickListener, and sets the underlined link
 * shown in the empty view. Subclasses supply the header, the loader for each page and the source
 * id. HotPlayLoader writes resultCount, which SearchListAdapter returns as its page total.
 */
package com.nornevex.lite.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nornevex.lite.R;
import com.nornevex.lite.base.ListBaseFragment;
import com.nornevex.lite.database.ViewRecordProvider;
import com.nornevex.lite.model.VideoItem;
import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.lite.util.AppUtils;
import com.nornevex.lite.util.BrowserLauncher;
import com.nornevex.stats.NorneVexBootstrap;

import java.util.HashMap;

public abstract class BaseSearchFragment extends ListBaseFragment {
	private TextView searchLinkView;
	protected LinearLayout emptyView;
	/**
	 * Static, so every instance, the loader and the link listener share one value; it keeps the
	 * last keyword set when arguments are missing.
	 */
	protected static String keyword;
	protected ListView listView;
	protected SearchListAdapter adapter;
	/**
	 * Written by the loader from the result total and returned by SearchListAdapter.getTotalPages;
	 * it stays 0 until a result arrives.
	 */
	int resultCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base view is not returned. This fragment returns search_result_layout, whose
		// android.R.id.empty child becomes the list's empty view and holds the search link.
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.search_result_layout, container,
				false);
		emptyView = (LinearLayout) v.findViewById(android.R.id.empty);
		searchLinkView = (TextView) emptyView.findViewById(R.id.search_google);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bd = getArguments();
		// Without arguments, the keyword from an earlier search is kept.
		if (bd != null) {
			keyword = bd.getString("keyword");
		}
		listView = getListView();
		listView.setEmptyView(emptyView);
		final View headerView = createHeaderView();
		// The header title shows the keyword, so the keyword must be read first. Headers and the
		// footer are added before setListAdapter, which ListView before API 19 requires.
		if (headerView != null) {
			((TextView) headerView.findViewById(R.id.title))
					.setText(keyword);
			listView.addHeaderView(headerView);
		}
		listView.addFooterView(footerView);
		if (adapter == null) {
			adapter = new SearchListAdapter(this, getActivity());
		}
		setListAdapter(adapter);
		// The adapter also serves as the list's scroll listener.
		listView.setOnScrollListener(adapter);
		listView.setOnItemClickListener(new SearchItemClickListener(this));

		// The keyword is formatted into the string resource and wrapped in <u>, so Html.fromHtml
		// renders the link underlined.
		final String linkText = getString(R.string.search_no_result_content3,
				new Object[] { keyword });
		searchLinkView.setText(Html.fromHtml("<u>" + linkText
				+ "</u>"));
		searchLinkView.setOnClickListener(new SearchLinkClickListener(this));
		AnalyticsHelper.sendScreen(getActivity(), "SearchRes_" + keyword);
		AppUtils.trackBehavior(getActivity(), String.valueOf(3004), false,
				false);
		
		// Sends a "channel" report with channel id -4, the same value HotPlayFragment returns as
		// its source id.
		HashMap<String, String> videoIds = new HashMap<String, String>();
		videoIds.put("channelid", String.valueOf(-4));
		NorneVexBootstrap.getInstance(getActivity())
		.report("channel", videoIds);
	}

	protected abstract android.support.v4.content.Loader createLoader(
			int index);

	/**
	 * An inBrowser value above 0 opens the page with the flag set; the click listener passes the
	 * record's hq flag here.
	 */
	void logSearchClick(String url, int inBrowser, int id, String currPage,
			String currUrl) {
		BrowserLauncher.openPage(getActivity(), inBrowser > 0, url, id, currPage,
				currUrl);
	}

	@Override
	protected void reloadData() {
		// adapter is null until onActivityCreated has created it.
		adapter.reload();
	}

	@Override
	protected void onDataCountChanged(int number) {

	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	/**
	 * Same check as in BaseRecordListFragment: true only when at least one row matches. A null
	 * cursor counts as not viewed, and a non-null cursor is closed.
	 */
	public boolean hasViewRecord(int videoId) {
		String where = "VIDEO_ID = " + videoId;
		ContentResolver cr = getActivity().getContentResolver();
		Cursor cursor = cr.query(ViewRecordProvider.CONTENT_URI, null, where,
				null, null);
		boolean viewed = cursor != null && cursor.getCount() > 0;
		if (cursor != null) {
			cursor.close();
		}
		return viewed;
	}

	/**
	 * Inserts one VIDEO_ID and LAST_MODI row only when none exists for the id or the cursor is
	 * null.
	 */
	public void markViewed(int videoId) {
		String where = "VIDEO_ID = " + videoId;
		ContentResolver cr = getActivity().getContentResolver();
		Cursor cursor = cr.query(ViewRecordProvider.CONTENT_URI, null, where,
				null, null);
		if (cursor == null || cursor.getCount() <= 0) {
			ContentValues cv = new ContentValues();
			cv.put("VIDEO_ID", videoId);
			cv.put("LAST_MODI",
					System.currentTimeMillis());
			getActivity().getContentResolver()
					.insert(ViewRecordProvider.CONTENT_URI, cv);
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	protected void setContentState(int state) {
	}

	@Override
	protected void showEmptyView() {
		// Views that are null are skipped. The warning text shows getErrorMessage, and the count
		// hook gets 0.
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (reloadLayout != null) {
			reloadLayout.setVisibility(View.GONE);
		}
		if (warningText != null) {
			warningText.setText(getErrorMessage());
		}
		onDataCountChanged(0);
	}
	
	/**
	 * May return null; then no header is added and click positions need no shift.
	 */
	protected abstract View createHeaderView();
	/**
	 * Called once per result click, and its value goes into the scan report.
	 */
	protected abstract int getSourceId(int position, VideoItem item);
}
