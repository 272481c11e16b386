/*
 * doInBackground forwards to verifyPattern, and the Boolean it returns decides in onPostExecute
 * the info prompt, whether confirmButton is enabled and whether patternView is marked Wrong.
 */
package com.nornevex.lite.activity;

import android.content.Context;
import android.view.View;

import com.nornevex.lite.R;

import java.util.Arrays;
import java.util.List;

/**
 * Checks that the redrawn pattern matches the one PatternRecordTask stored in EXTRA_PATTERN.
 */
class PatternConfirmTask extends haibison.android.lockpattern.utils.LoadingView {
	final LockPatternActivity activity;
	final List list;

	PatternConfirmTask(LockPatternActivity activity, Context context,
			View view, List list) {
		super(context, view);
		this.activity = activity;
		this.list = list;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.verifyPattern((Void[]) params);
	}

	protected Object verifyPattern(Void... params) {
		// With an encrypter, the stored chars are decrypted back to a cell list and compared by
		// List.equals. Without one, the new list is hashed by patternToSha1 and compared char by
		// char. So the encrypter must be set or unset the same way as when PatternRecordTask
		// encoded the first drawing.
		if (activity.encrypter != null)
			return Boolean.valueOf(list.equals(activity.encrypter
					.decrypt(activity, activity.getIntent()
							.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN))));
		return Boolean.valueOf(Arrays.equals(
				activity.getIntent().getCharArrayExtra(
						LockPatternActivity.EXTRA_PATTERN),
				haibison.android.lockpattern.widget.LockPatternUtils.patternToSha1(list)
						.toCharArray()));
	}

	@Override
	protected void onPostExecute(Object result) {

		super.onPostExecute(result);

		// A match enables confirmButton. A mismatch disables it, marks the pattern wrong and posts clearPatternRunnable
		// after 1000 ms.
		if (((Boolean) result).booleanValue()) {
			activity.infoText.setText(R.string.alp_42447968_msg_your_new_unlock_pattern);
			activity.confirmButton.setEnabled(true);
		} else {
			activity.infoText.setText(R.string.alp_42447968_msg_redraw_pattern_to_confirm);
			activity.confirmButton.setEnabled(false);
			activity.patternView
					.setDisplayMode(haibison.android.lockpattern.widget.LockPatternView.DisplayMode.Wrong);
			activity.patternView.postDelayed(
					activity.clearPatternRunnable, 1000L);
		}
	}
}
