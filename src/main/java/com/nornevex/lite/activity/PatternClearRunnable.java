package com.nornevex.lite.activity;

/**
 * When run, calls G.a() and then L.b().
 */
class PatternClearRunnable implements Runnable {
	final LockPatternActivity activity;

	PatternClearRunnable(LockPatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.G.a();
		activity.L.b();
	}
}
