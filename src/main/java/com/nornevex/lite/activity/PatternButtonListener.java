package com.nornevex.lite.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.nornevex.lite.R;

class PatternButtonListener implements View.OnClickListener {
	final LockPatternActivity activity;

	PatternButtonListener(LockPatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = activity.getIntent();

		if (LockPatternActivity.ACTION_CREATE_PATTERN.equals(activity
				.getIntent().getAction())) {
			// In CONTINUE, the first press moves to DONE and asks for the pattern again. In DONE,
			// the pattern is saved only if autoSave is set and then passed to finishWithResultOk.
			if (activity.stage == PatternStage.CONTINUE) {
				activity.stage = PatternStage.DONE;
				activity.patternView.clearPattern();
				activity.infoText.setText(R.string.alp_42447968_msg_redraw_pattern_to_confirm);
				activity.confirmButton.setText(R.string.alp_42447968_cmd_confirm);
				activity.confirmButton.setEnabled(false);
			} else {
				char[] pattern = intent
						.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);

				if (activity.autoSave) {
					haibison.android.lockpattern.utils.AlpSettings.Security.setPattern(activity, pattern);
				}

				activity.finishWithResultOk(pattern);
			}
		} else if (LockPatternActivity.ACTION_COMPARE_PATTERN.equals(activity.getIntent()
				.getAction())) {
			// In compare mode, an optional PendingIntent in its extra is sent. A send failure is only
			// logged, and finishWithNegativeResult is still called with 3.
			PendingIntent callback = null;

			try {
				callback = (PendingIntent) activity
						.getIntent()
						.getParcelableExtra(LockPatternActivity.EXTRA_PENDING_INTENT_FORGOT_PATTERN);

				if (callback != null) {
					callback.send();
				}
			} catch (Throwable t) {
				Log.e(LockPatternActivity.TAG,
						"Error sending pending intent: " + callback, t);
			}

			activity.finishWithNegativeResult(3);
		}
	}
}
