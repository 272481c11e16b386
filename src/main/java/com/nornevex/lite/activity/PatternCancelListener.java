package com.nornevex.lite.activity;

import android.view.View;

/**
 * Ends the lock screen through finishWithNegativeResult with code 0.
 */
class PatternCancelListener implements View.OnClickListener {
	final LockPatternActivity activity;

	PatternCancelListener(LockPatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithNegativeResult(0);
	}
}
