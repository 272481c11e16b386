/*
 * Start, detection and clear each read the activity's intent action and choose between create,
 * compare and captcha handling; any other action is ignored. Start and clear reset the display
 * mode and prompts. Detection hands the finished cell list to the activity's create or compare
 * routine. Single cell additions are not acted on.
 */
package com.nornevex.lite.activity;

import com.nornevex.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles drawing events on patternView and sets the prompt text according to the intent action.
 */
class PatternViewCallback implements haibison.android.lockpattern.widget.LockPatternView.OnPatternListener {
	final LockPatternActivity activity;

	PatternViewCallback(LockPatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPatternStart() {
		// Removes any pending clearPatternRunnable so it cannot run while a new pattern is being drawn.
		activity.patternView
				.removeCallbacks(activity.clearPatternRunnable);
		// Removes any Wrong marking left by a failed check before the new strokes appear.
		activity.patternView
				.setDisplayMode(haibison.android.lockpattern.widget.LockPatternView.DisplayMode.Correct);

		if (LockPatternActivity.ACTION_CREATE_PATTERN.equals(activity
				.getIntent().getAction())) {
			activity.infoText.setText(R.string.alp_42447968_msg_release_finger_when_done);
			activity.confirmButton.setEnabled(false);

			// In CONTINUE the recorded extra is dropped so the fresh drawing replaces it. In DONE
			// it is kept, because PatternConfirmTask checks the redraw against it.
			if (activity.stage == PatternStage.CONTINUE) {
				activity.getIntent().removeExtra(LockPatternActivity.EXTRA_PATTERN);
			}
		} else if (LockPatternActivity.ACTION_COMPARE_PATTERN.equals(activity.getIntent()
				.getAction())) {
			activity.infoText.setText(R.string.alp_42447968_msg_draw_pattern_to_unlock);
		} else if (LockPatternActivity.ACTION_VERIFY_CAPTCHA.equals(activity.getIntent()
				.getAction())) {
			activity.infoText.setText(R.string.alp_42447968_msg_redraw_pattern_to_confirm);
		}
	}

	@Override
	public void onPatternDetected(List list) {

		// A finished pattern is routed by action. For the captcha action, it is ignored while patternView is in
		// Animate mode.
		if (LockPatternActivity.ACTION_CREATE_PATTERN.equals(activity
				.getIntent().getAction())) {
			activity.doCheckAndCreatePattern(list);
		} else if (LockPatternActivity.ACTION_COMPARE_PATTERN.equals(activity.getIntent()
				.getAction())) {
			activity.doComparePattern(list);
		} else if (LockPatternActivity.ACTION_VERIFY_CAPTCHA.equals(activity.getIntent()
				.getAction())
				&& !haibison.android.lockpattern.widget.LockPatternView.DisplayMode.Animate
						.equals(activity.patternView.getDisplayMode())) {
			activity.doComparePattern(list);
		}
	}

	@Override
	public void onPatternCleared() {
		// Also cancels a pending delayed clear, because this callback can be reached by a clear
		// the runnable did not start.
		activity.patternView
				.removeCallbacks(activity.clearPatternRunnable);

		if (LockPatternActivity.ACTION_CREATE_PATTERN.equals(activity
				.getIntent().getAction())) {
			activity.patternView
					.setDisplayMode(haibison.android.lockpattern.widget.LockPatternView.DisplayMode.Correct);
			activity.confirmButton.setEnabled(false);

			// After a clear in CONTINUE, the recorded value is discarded and the first prompt
			// returns; in DONE it stays for the redraw.
			if (activity.stage == PatternStage.CONTINUE) {
				activity.getIntent().removeExtra(LockPatternActivity.EXTRA_PATTERN);
				activity.infoText.setText(R.string.alp_42447968_msg_draw_an_unlock_pattern);
			} else {
				activity.infoText.setText(R.string.alp_42447968_msg_redraw_pattern_to_confirm);
			}
		} else if (LockPatternActivity.ACTION_COMPARE_PATTERN.equals(activity.getIntent()
				.getAction())) {
			activity.patternView
					.setDisplayMode(haibison.android.lockpattern.widget.LockPatternView.DisplayMode.Correct);
			activity.infoText.setText(R.string.alp_42447968_msg_draw_pattern_to_unlock);
		} else if (LockPatternActivity.ACTION_VERIFY_CAPTCHA.equals(activity.getIntent()
				.getAction())) {
			activity.infoText.setText(R.string.alp_42447968_msg_redraw_pattern_to_confirm);
			// The captcha's expected cells come from the intent as a parcelable list, the same
			// extra PatternCheckTask compares against.
			ArrayList list = activity.getIntent().getParcelableArrayListExtra(
					LockPatternActivity.EXTRA_PATTERN);
			// Replays the pattern stored in EXTRA_PATTERN as an animation.
			activity.patternView.setPattern(haibison.android.lockpattern.widget.LockPatternView.DisplayMode.Animate, list);
		}
	}

	/**
	 * Cell-by-cell progress is not used.
	 */
	@Override
	public void onPatternCellAdded(List paramList) {
	}
}
