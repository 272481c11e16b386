/*
 * Handles a tap on the hot-play entry of SearchHotFragment. It sends a "SearchHome"/"Hot_List"
 * analytics event with the value "-1" and behavior code 3002, both through the fragment's
 * activity. It then opens HotPlayFragment2 inside FragmentFrameActivity, with the hot_play string
 * as the title.
 */
package com.nornevex.lite.fragment;

import android.view.View;

import com.nornevex.lite.R;
import com.nornevex.lite.activity.FragmentFrameActivity;
import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.lite.util.AppUtils;

class HotPlayClickListener implements View.OnClickListener {
    final SearchHotFragment fragment;

    HotPlayClickListener(SearchHotFragment searchHotFragment) {
        this.fragment = searchHotFragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsHelper.sendEvent(fragment.getActivity(),
                "SearchHome",
                "Hot_List",
                "-1");
        AppUtils.trackBehavior(fragment.getActivity(), String.valueOf(3002), false, false);
        FragmentFrameActivity.start(fragment.getActivity(),
                HotPlayFragment2.class, fragment.getString(R.string.hot_play));
    }
}
