/*
 * Shows the home channel list without a toolbar. It owns one VideoListAdapter, created lazily by
 * createAdapter, which calls back into createLoader to get a VideoListLoader per page id.
 * reloadData and onResume act on that same adapter.
 */
package com.nornevex.lite.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornevex.lite.R;
import com.nornevex.lite.api.ApiRequest;
import com.nornevex.lite.api.request.HomeRequest;
import com.nornevex.lite.base.AbstractListAdapter;

public class VideoListFragment extends RefreshableListFragment {
	
	public static final int[] channelTypes = {
		2
		};
	
	/**
	 * Returns true only when channelType appears in channelTypes: with {2}, type 2 gives true and
	 * type 3 gives false.
	 */
	public static final boolean isSupportedType(int channelType) {
		boolean supported = false;
		for (int type : channelTypes) {
			supported = (channelType == type);
			if (supported) {
				break;
			}
		}
		return supported;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		root.findViewById(R.id.toolbar_layout).setVisibility(View.GONE);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Rebinding re-reads the view records, so videos opened in the meantime show as viewed;
		// createAdapter must have run first.
		adapter3.notifyDataSetChanged();
	}
	
	protected VideoListAdapter adapter3;

	@Override
	public AbstractListAdapter createAdapter() {

		if (adapter3 == null) {
			adapter3 = new VideoListAdapter(this, getActivity());
		}
		return adapter3;
	}

	@Override
	protected void reloadData() {
		adapter3.reload();
	}

	@Override
	protected void setContentState(int state) {

	}

	protected Loader createLoader(final int id, Bundle bundle) {
		return new VideoListLoader(getActivity(), this, id, bundle);
	}

	@Override
	protected ApiRequest createDataManager() {
		return HomeRequest.create(getActivity());
	}

}
