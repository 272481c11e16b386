/*
 * Shows the hot video list. It hides the inherited toolbar and pages through a HotListLoader
 * backed by CollectionRequest. When a video is picked, it sends one analytics event and returns a
 * fixed source id of -2.
 */
package com.nornevex.lite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornevex.lite.R;
import com.nornevex.lite.api.ApiRequest;
import com.nornevex.lite.api.request.CollectionRequest;
import com.nornevex.lite.model.VideoItem;
import com.nornevex.lite.util.AnalyticsHelper;

public class HotListFragment extends BaseRecordListFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		view.findViewById(R.id.toolbar_layout).setVisibility(View.GONE);
		return view;
	}
	
	@Override
	protected android.support.v4.content.Loader createLoader(int id, Bundle args) {
		return new HotListLoader(getActivity(), 
				this, id, args);
	}
	
	@Override
	protected ApiRequest createDataManager() {
		return CollectionRequest.create(getActivity());
	}

	@Override
	protected int getListType() {
		return 1;
	}

	@Override
	protected int getSourceId(int position, VideoItem videoItem) {
		AnalyticsHelper.sendEvent(getActivity(), "Hot_List",
				"HotId_{" + position + "}", "{" + videoItem.getId() + "}");
		// This is a fixed source id for the hot list; CategoryFragment2 uses the same -2 as its
		// secondary source id for type 0.
		return -2;
	}


}
