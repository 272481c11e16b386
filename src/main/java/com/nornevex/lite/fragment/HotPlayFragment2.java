/*
 * Shows the hot-play record list with its toolbar visible, on top of BaseRecordListFragment. It
 * supplies a collection request, MediaListLoader instances and list type 3. On start it sends a
 * HOT_PLAY screen and a channel event with channel id -3.
 */
package com.nornevex.lite.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornevex.lite.R;
import com.nornevex.lite.api.ApiRequest;
import com.nornevex.lite.api.request.CollectionRequest;
import com.nornevex.lite.model.VideoItem;
import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.stats.NorneVexBootstrap;

import java.util.HashMap;

public class HotPlayFragment2 extends BaseRecordListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // VideoListFragment hides this same layout instead.
        view.findViewById(R.id.toolbar_layout).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnalyticsHelper.sendScreen(getActivity(), "HOT_PLAY");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("channelid", "-3");
        NorneVexBootstrap.getInstance(getActivity()).onEvent("channel", map);
    }

    @Override
    protected ApiRequest createDataManager() {
        return CollectionRequest.create(getActivity());
    }

    @Override
    protected int getSourceId(int position, VideoItem item) {
        // Position is logged 1-based: position 0 with item id 42 sends label HotId_{1} and value
        // {42}. Every item gets source id -3.
        AnalyticsHelper.sendEvent(getActivity(), "Hot_Play", "HotId_{" + (position + 1) +"}", "{" + item.getId() + "}");
        return -3;
    }

    @Override
    protected int getListType() {
        return 3;
    }

    @Override
    protected Loader createLoader(int id, Bundle bundle) {
        // Loader ids and bundles pass through to MediaListLoader unchanged.
        return new MediaListLoader(getActivity(), this, id, bundle);
    }

}
