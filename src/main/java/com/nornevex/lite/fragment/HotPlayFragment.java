/*
 * Search result screen whose pages come from HotPlayLoader. Its header is inflated from
 * search_hot_play_header, which BaseSearchFragment titles with the keyword, and every click
 * reports source id -4.
 */
package com.nornevex.lite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornevex.lite.R;
import com.nornevex.lite.model.VideoItem;

public class HotPlayFragment extends BaseSearchFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected android.support.v4.content.Loader createLoader(int loadId) {
		return new HotPlayLoader(getActivity(), this, loadId);
	}

	@Override
	protected int getSourceId(int position, VideoItem item) {
		// Constant for every position and item.
		return -4;
	}

	@Override
	protected View createHeaderView() {
		return getActivity().getLayoutInflater().inflate(
				R.layout.search_hot_play_header, null);
	}

}
