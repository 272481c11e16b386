/*
 * Callback receiving a tab's position and title when the pager selects it.
 */
package com.nornevex.lite.base;

public interface PageTitleListener {
	void onPageTitleChanged(int position, String title);
}
