/*
 * Forwards page title changes from the tabbed base to CategoryTabsFragment.onTabSelected, passing
 * the position and title unchanged.
 */
package com.nornevex.lite.fragment;

import com.nornevex.lite.base.PageTitleListener;

class TabSelectListener implements PageTitleListener {
	final CategoryTabsFragment  fragment;
	
	TabSelectListener(CategoryTabsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageTitleChanged(int position, String title) {
		fragment.onTabSelected(position, title);
	}
}
