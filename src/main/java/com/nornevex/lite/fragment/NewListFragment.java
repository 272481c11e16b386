/*
 * Record list of type 0 whose pages come from NewListLoader through CollectionRequest. It shows no
 * rank flags and reports scan events. On each click it sends an analytics event and then gives
 * source id -1.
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

public class NewListFragment extends BaseRecordListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		View layout = v.findViewById(R.id.toolbar_layout);
		layout.setVisibility(View.GONE);
		return v;
	}

	@Override
	protected android.support.v4.content.Loader createLoader(int id, Bundle args) {
		return new NewListLoader(getActivity(), this, id, args);
	}

	@Override
	protected ApiRequest createDataManager() {
		return CollectionRequest.create(getActivity());
	}

	@Override
	protected int getListType() {
		return 0;
	}

	@Override
	protected int getSourceId(int position, VideoItem item) {
		// Example: position 2 and id 57 send the label "NewId_{2}" and the value "{57}".
		AnalyticsHelper.sendEvent(getActivity(), "New_List", "NewId_{" + position + "}",
				"{" + item.getId() + "}");
		return -1;
	}

}
