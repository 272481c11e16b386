package com.nornevex.lite.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nornevex.lite.R;

import java.util.Arrays;
import java.util.List;

/**
 * Compares a drawn pattern off the UI thread and returns a Boolean for onPostExecute.
 */
class PatternCheckTask extends haibison.android.lockpattern.utils.LoadingView {
	final LockPatternActivity activity;
	final List list;

	PatternCheckTask(LockPatternActivity activity, Context context,
			View view, List list) {
		super(context, view);
		this.activity = activity;
		this.list = list;
	}

	@Override
	protected Object doInBackground(Object[] params) {

		return this.checkPattern((Void[]) params);
	}

	protected Object checkPattern(Void... params) {
		boolean matched = false;
		Intent intent = activity.getIntent();
		String action = intent.getAction();
		char[] savedPattern = null;

		// For the compare action, EXTRA_PATTERN is used if present, otherwise the stored pattern. If neither
		// exists, the result is false.
		if (LockPatternActivity.ACTION_COMPARE_PATTERN.equals(action)) {

			savedPattern = activity.getIntent().getCharArrayExtra(
					LockPatternActivity.EXTRA_PATTERN);

			if (savedPattern == null)
				savedPattern = haibison.android.lockpattern.utils.AlpSettings.Security.getPattern(this.activity);

			if (savedPattern != null) {
				// With activity.encrypter set, the list is compared to encrypter.decrypt of the saved chars. Otherwise
				// the list is encoded and compared char by char.
				if (activity.encrypter != null) {
					return Boolean.valueOf(this.list.equals(activity.encrypter
							.decrypt(this.activity, savedPattern)));
				} else {
					return Boolean.valueOf(Arrays.equals(savedPattern,
							haibison.android.lockpattern.widget.LockPatternUtils.patternToSha1(list).toCharArray()));
				}
			}
		} else if (LockPatternActivity.ACTION_VERIFY_CAPTCHA.equals(action)) {
			// For the captcha action, the drawn list must equal the parcelable list in EXTRA_PATTERN.
			return Boolean.valueOf(list.equals(activity
					.getIntent()
					.getParcelableArrayListExtra(LockPatternActivity.EXTRA_PATTERN)));
		}

		return Boolean.valueOf(matched);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		if (((Boolean) result).booleanValue()) {
			activity.finishWithResultOk(null);
		} else {
			// Each failure increments retryCount and writes it into resultIntent. At maxRetries failures,
			// finishWithNegativeResult is called with 2; below that, the wrong pattern is shown and
			// clearPatternRunnable is posted after 1000 ms.
			++activity.retryCount;
			activity.resultIntent.putExtra(LockPatternActivity.EXTRA_RETRY_COUNT,
					activity.retryCount);
			if (activity.retryCount >= activity.maxRetries) {
				activity.finishWithNegativeResult(2);
			} else {
				activity.patternView
						.setDisplayMode(haibison.android.lockpattern.widget.LockPatternView.DisplayMode.Wrong);
				activity.infoText.setText(R.string.alp_42447968_msg_try_again);
				activity.patternView.postDelayed(
						activity.clearPatternRunnable, 1000L);
			}
		}
	}
}
