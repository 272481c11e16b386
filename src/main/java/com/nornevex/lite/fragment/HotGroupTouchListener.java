/*
 * Hides the soft keyboard whenever the hot group is touched, using the fragment's activity.
 */
package com.nornevex.lite.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.nornevex.lite.util.DeviceUtils;

class HotGroupTouchListener implements View.OnTouchListener {
	final SearchHotFragment fragment;

	HotGroupTouchListener(SearchHotFragment searchHotFragment) {
		this.fragment = searchHotFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		DeviceUtils.hideKeyboard(this.fragment.getActivity(), v);
		// Returning false leaves the touch unconsumed, so the group's normal handling of it still
		// runs.
		return false;
	}
}
