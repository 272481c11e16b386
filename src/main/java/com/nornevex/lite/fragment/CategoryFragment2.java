/*
 * Shows one category's video list as a single tab page. onCreate reads the category id, display
 * name and a sort type from the arguments, and onCreateView hides the inherited toolbar. Paging
 * goes through a CategoryLoader, which queries by that id and type. When a video is picked, the
 * fragment sends two analytics events and returns the category id as the source id.
 */
package com.nornevex.lite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornevex.lite.R;
import com.nornevex.lite.api.ApiRequest;
import com.nornevex.lite.api.request.CategoryListRequest;
import com.nornevex.lite.model.VideoItem;
import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.stats.NorneVexBootstrap;

import java.util.HashMap;

public class CategoryFragment2 extends BaseRecordListFragment {

	private int categoryId;
	private String categoryName;
	private int type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, categoryId and type stay 0 and categoryName stays null, so the
		// analytics labels would read "null".
		Bundle args = getArguments();
		if (args != null) {
			categoryId = args.getInt("cateId");
			categoryName = args.getString("name");
			type = args.getInt("type");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		view.findViewById(R.id.toolbar_layout).setVisibility(View.GONE);
		return view;
	}
	
	@Override
	protected ApiRequest createDataManager() {
		return CategoryListRequest.create(getActivity());
	}

	@Override
	protected int getListType() {
		return 2;
	}
	
	@Override
	protected android.support.v4.content.Loader createLoader(int id, Bundle args) {
		// The loader gets the id and type captured in onCreate, so the arguments must be set
		// before the fragment is created.
		return new CategoryLoader(getActivity(), this, id, categoryId, type, args);
	}

	@Override
	protected int getSourceId(int position, VideoItem videoItem) {
		AnalyticsHelper.sendEvent(getActivity(), "Category_{" + categoryName + "}",
				"Category{" + categoryName + "}_{" + position + "}",
				"{" + videoItem.getId() + "}");
		HashMap secondEvent = new HashMap();
		// Type 0 maps to -2 and any other value maps to -1; CategoryTabsFragment builds its tabs
		// with types 1 and 0.
		secondEvent.put("secondsourceid", String.valueOf(this.type == 0 ? -2 : -1));
		secondEvent.put("videoid", String.valueOf(videoItem.getId()));
		secondEvent.put("sourceid", String.valueOf(categoryId));
		NorneVexBootstrap.getInstance(getActivity()).onEvent("scan",
				secondEvent);
		// The category id also serves as the source id that the base list receives.
		return categoryId;
	}


}
