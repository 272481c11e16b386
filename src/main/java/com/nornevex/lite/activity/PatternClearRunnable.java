/*
 * Runnable that resets patternView; clearing comes first, so onPatternCleared sets its prompts and
 * replays the captcha on an empty view.
 */
package com.nornevex.lite.activity;

/**
 * When run, calls patternView.clearPattern() and then patternListener.onPatternCleared().
 */
class PatternClearRunnable implements Runnable {
	final LockPatternActivity activity;

	PatternClearRunnable(LockPatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.patternView.clearPattern();
		activity.patternListener.onPatternCleared();
	}
}
