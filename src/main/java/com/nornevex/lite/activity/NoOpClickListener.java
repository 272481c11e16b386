/*
 * Click listener that consumes clicks without acting; its activity field is never read in this
 * class.
 */
package com.nornevex.lite.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final LockPatternActivity activity;

	NoOpClickListener(LockPatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Does nothing
	}
}
