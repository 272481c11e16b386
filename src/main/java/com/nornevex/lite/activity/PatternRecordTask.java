/*
 * buildPattern returns the encrypter's output when an encrypter is set, otherwise the
 * patternToSha1 string as a char array. onPostExecute then writes it into the activity's own
 * intent and enables confirmButton.
 */
package com.nornevex.lite.activity;

import android.content.Context;
import android.view.View;

import com.nornevex.lite.R;

import java.util.List;

/**
 * Encodes the drawn list into chars and stores them in EXTRA_PATTERN, where PatternConfirmTask and
 * PatternButtonListener read them.
 */
class PatternRecordTask extends haibison.android.lockpattern.utils.LoadingView {
	final LockPatternActivity activity;
	final List list;

	PatternRecordTask(LockPatternActivity activity, Context context,
			View view, List list) {
		super(context, view);
		this.activity = activity;
		this.list = list;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.buildPattern((Void[]) params);
	}

	protected Object buildPattern(Void... params) {
		if (activity.encrypter != null)
			return activity.encrypter.encrypt(this.activity,
					this.list);
		return haibison.android.lockpattern.widget.LockPatternUtils.patternToSha1(list).toCharArray();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		char[] pattern = (char[]) result;
		// Kept in the intent rather than a field; PatternViewCallback removes this extra when a
		// new drawing starts or the view is cleared in the CONTINUE stage, so the recorded value
		// is discarded.
		activity.getIntent().putExtra(
				LockPatternActivity.EXTRA_PATTERN, pattern);
		activity.infoText.setText(R.string.alp_42447968_msg_pattern_recorded);
		activity.confirmButton.setEnabled(true);
	}
}
