/*
 * Base for video record lists that use their own toolbar, track viewed records in
 * ViewRecordProvider and report clicks. Subclasses supply the list type, the source id and the
 * loader. RecordListAdapter calls createLoader with the page index as id. RecordItemClickListener
 * is set on the list in onActivityCreated and reads listView2 and adapter2; it marks records
 * through hasViewRecord and markViewed, then calls getSourceId and reportItemClick. createAdapter
 * must run before reloadData, because adapter2 is only created there.
 */
package com.nornevex.lite.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nornevex.lite.R;
import com.nornevex.lite.base.AbstractListAdapter;
import com.nornevex.lite.database.ViewRecordProvider;
import com.nornevex.lite.model.VideoItem;
import com.nornevex.lite.util.AppUtils;
import com.nornevex.stats.NorneVexBootstrap;

import java.util.HashMap;

public abstract class BaseRecordListFragment extends RefreshableListFragment{
	/**
	 * Set in onActivityCreated; RecordItemClickListener reads it to subtract header rows from the
	 * tapped position.
	 */
	protected ListView listView2;
	/**
	 * Created once by createAdapter and shared with RecordItemClickListener, which reads records
	 * from it.
	 */
	protected RecordListAdapter adapter2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// The inherited toolbar layout is hidden, and this view's own toolbar widget becomes the
		// action bar instead.
		View layout = v.findViewById(R.id.toolbar_layout);
		layout.setVisibility(View.GONE);
		setupToolbar(v);
		return v;
	}
	
	/**
	 * Casts the host to AppCompatActivity, so the host must be one. The "title" argument replaces
	 * the action bar title only when it is present and non-empty; with no arguments the default
	 * title stays. Up navigation is enabled with a custom back icon.
	 */
	private void setupToolbar(View v) {
		Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar_widget);
		((AppCompatActivity) getActivity())
				.setSupportActionBar(toolbar);
		ActionBar actionBar = ((AppCompatActivity) getActivity())
				.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		Bundle bd = getArguments();
		String title = bd == null ? "" : bd.getString("title");
		if (!TextUtils.isEmpty(title)) {
			actionBar.setTitle(getArguments().getString("title"));
		}

		toolbar.setNavigationIcon(R.drawable.ic_action_back2_nor);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Taken here because the list exists by now; the click listener set next depends on this
		// field.
		listView2 = getListView();
		listView2.setOnItemClickListener(new RecordItemClickListener(this));
	}
	
	@Override
	public AbstractListAdapter createAdapter() {
		// Lazy, so repeated calls return the one adapter that the click listener also reads.
		if (adapter2 == null) {
			adapter2 = new RecordListAdapter(
					this, getActivity());
		}
		return adapter2;
	}
	
	@Override
	protected void reloadData() {
		// adapter2 is null until createAdapter has run.
		adapter2.reload();
	}
	
	@Override
	protected void onDataCountChanged(int number) {
		
	}
	
	/**
	 * True when ViewRecordProvider holds at least one row for the id; a null cursor counts as not
	 * viewed. A non-null cursor is closed before returning.
	 */
	public boolean hasViewRecord(int videoId) {
		String where = "VIDEO_ID = " + videoId;
		ContentResolver cr = getActivity()
				.getContentResolver();
		Cursor cursor = cr.query(
				ViewRecordProvider.CONTENT_URI, null,
				where, null, null);
		boolean viewed = cursor != null && cursor.getCount() > 0;
		if (cursor != null) {
			cursor.close();
		}
		return viewed;
	}
	
	/**
	 * Inserts a row with VIDEO_ID and LAST_MODI (current time in milliseconds) only when the query
	 * finds no row for the id or gives a null cursor. Repeated calls for one id therefore add
	 * nothing more.
	 */
	public void markViewed(int videoId) {
		String where = "VIDEO_ID = " + videoId;
		ContentResolver cr = getActivity()
				.getContentResolver();
		Cursor cursor = cr.query(
				ViewRecordProvider.CONTENT_URI, null,
				where, null, null);
		if (cursor == null || cursor.getCount() <= 0) {
			ContentValues cv = new ContentValues();
			cv.put("VIDEO_ID", videoId);
			cv.put("LAST_MODI",
					System.currentTimeMillis());
			getActivity().getContentResolver().insert(
					ViewRecordProvider.CONTENT_URI, cv);
		}
		if (cursor != null) {
			cursor.close();
		}
	}
	
	
	/**
	 * Read by reportItemClick and by RecordListAdapter, which shows rank flags only for types 1
	 * and 3.
	 */
	protected abstract int getListType();
	
	/**
	 * Called once per click, after the record is marked viewed; the result goes into the scan
	 * report.
	 */
	protected abstract int getSourceId(int position, VideoItem item);
	
	/**
	 * RecordListAdapter passes the page index as loadId.
	 */
	protected abstract android.support.v4.content.Loader createLoader(int loadId, Bundle bundle);
	
	/**
	 * Types 0, 1 and 3 send a "scan" report holding the video id and source id as strings; other
	 * types send none. Behavior 4003 is tracked on every click.
	 */
	void reportItemClick(VideoItem item, int position, int sourceId) {
		HashMap videoIds = new HashMap();
		if (getListType() == 1
				|| getListType() == 0
				|| getListType() == 3) {
			videoIds.put("videoid", String.valueOf(item.getId()));
			videoIds.put("sourceid", String.valueOf(sourceId));
			NorneVexBootstrap
					.getInstance(getActivity()).report(
					"scan", videoIds);
		}
		AppUtils.trackBehavior(getActivity(),
				String.valueOf(4003), false, false);
	}
}
