package com.nornevex.lite.activity;

import android.view.View;

/**
 * Ends the lock screen through access$2500 with code 0.
 */
class PatternCancelListener implements View.OnClickListener {
	final LockPatternActivity activity;

	PatternCancelListener(LockPatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LockPatternActivity.access$2500(activity, 0);
	}
}
