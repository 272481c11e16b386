/*
 * Adapts home channels into list rows and drives their paged loading for VideoListFragment.
 * getItemViewType maps each channel's type to a view type. getView sends type 1 to TopItemBinder
 * and types 2 and 3 to ChannelItemBinder. The loader callbacks hand loader creation back to the
 * fragment, and loading runs only while the fragment is added and its reload group is hidden.
 */
package com.nornevex.lite.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornevex.lite.R;
import com.nornevex.lite.base.AbstractListAdapter;
import com.nornevex.lite.base.ListViewStateHandler;
import com.nornevex.lite.fragment.item.ChannelItemBinder;
import com.nornevex.lite.fragment.item.TopItemBinder;
import com.nornevex.lite.model.ChannelItem;
import com.nornevex.lite.model.VideoItem;

class VideoListAdapter extends AbstractListAdapter {

	final VideoListFragment fragment;
	private int contentMargin = 0;

	public VideoListAdapter(VideoListFragment fragment, Activity activity) {
		super(activity, new ListViewStateHandler(fragment));
		this.fragment = fragment;
		inflater = fragment.getLayoutInflater();
		// Read once here and passed to both binders; TopItemBinder uses it as the top margin of
		// the first row.
		contentMargin = fragment.getResources()
				.getDimensionPixelSize(R.dimen.list_item_content_margin);
	}

	private LayoutInflater inflater;
	
	@Override
	public int getViewTypeCount() {
		return 4;
	}
	
	@Override
	public int getItemViewType(int position) {
		ChannelItem channel = (ChannelItem) getItem(position);
		
		// Channel types 1 to 4 become view types 0 to 3, matching the count of 4, so each type is
		// kept in its own recycle pool.
		return channel.getType() - 1;
	}

	@SuppressLint("InlinedApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// When fragment.isAdded() is false, a blank view is returned and no data is bound.
		if (!fragment.isAdded()) {
			if (convertView == null) {
				convertView = new View(activity);
			}
			return convertView;
		}

		ChannelItem channel = (ChannelItem) getItem(position);

		View item = null;

		switch (channel.getType()) {
		case 1: {
			// A top channel with no videos binds a null video, which leaves the row's recycled
			// content as it was.
			VideoItem video = channel.getVideoListSize() == 0 ? null : channel.getVideo(0);
			item = TopItemBinder.bindTopItem(fragment.getActivity(), inflater,
					position, convertView, parent, video, contentMargin);
			break;
		}
		case 2:
		case 3:
			item = ChannelItemBinder.bindChannelView(fragment.getActivity(),
					inflater, position, convertView, parent, channel,
					contentMargin);
			break;
		default:
			item = convertView;
			break;
		}
		
		if (item == null) {
			// Covers the default case when no view was passed in.
			item = createEmptyView();
		}

		return item;
	}
	
	private View createEmptyView() {
		View view = new View(fragment.getActivity());
		return view;
	}
	
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return fragment.createLoader(id, args);
	}

	@Override
	public void loadPage(int id) {
		if (!fragment.isAdded()) {
			return;
		}

		// No loader is started while the reload group is visible.
		if (fragment.reloadGroup.getVisibility() != View.VISIBLE) {
			// initLoader reuses a running loader with the same id, so a page already requested is
			// not fetched again; startLoader restarts it instead.
			fragment.getLoaderManager().initLoader(id, null, this);
		}
	}
	
	@Override
	public void startLoader(int id, Bundle args) {
		fragment.getLoaderManager().restartLoader(id, args, this);
	}

	@Override
	public int getTotalPages() {
		// This is the page index that VideoListLoader stores from the last result.
		return fragment.getPageIndex();
	}

}
