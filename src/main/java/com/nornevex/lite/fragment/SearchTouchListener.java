/*
 * Hides the soft keyboard when the recommend grid is touched. Returning false leaves the touch to
 * the grid's own scrolling and clicks.
 */
package com.nornevex.lite.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.nornevex.lite.util.DeviceUtils;

class SearchTouchListener implements View.OnTouchListener {
	final SearchHotFragment fragment;

	SearchTouchListener(SearchHotFragment searchHotFragment) {
		this.fragment = searchHotFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		DeviceUtils.hideKeyboard(this.fragment.getActivity(), v);
		return false;
	}
}
