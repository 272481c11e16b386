/*
 * Runs one lock-pattern session whose mode comes from the intent action; onCreate sets the text
 * and the button for that mode. Drawings arrive through PatternViewCallback.
 * doCheckAndCreatePattern and doComparePattern hand them to task objects, which are given
 * progressView. Each session ends in finishWithResultOk or finishWithNegativeResult, both of which
 * fill the shared resultIntent before finish().
 */
package com.nornevex.lite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nornevex.lite.R;

import java.util.List;

import haibison.android.lockpattern.utils.Encrypter;
import haibison.android.lockpattern.widget.LockPatternView;

/**
 * The lock screen. ACTION_COMPARE_PATTERN compares a drawn pattern with the stored one (RESULT_OK
 * on a match, 0 on cancel, 2 after too many tries, 3 for "forgot pattern"); ACTION_CREATE_PATTERN
 * creates a pattern: drawn once, confirmed by a redraw, then returned in EXTRA_PATTERN (and stored when
 * auto-save is on).
 */
public class LockPatternActivity extends Activity {
	public static final String ACTION_COMPARE_PATTERN = LockPatternActivity.class.getName() + ".compare_pattern";
	public static final String ACTION_CREATE_PATTERN = LockPatternActivity.class.getName() + ".create_pattern";
	public static final String ACTION_VERIFY_CAPTCHA = LockPatternActivity.class.getName() + ".verify_captcha";
	public static final String EXTRA_PATTERN = LockPatternActivity.class.getName() + ".pattern";
	public static final String EXTRA_PENDING_INTENT_FORGOT_PATTERN = LockPatternActivity.class.getName() + ".pending_intent_forgot_pattern";
	public static final String EXTRA_RETRY_COUNT = LockPatternActivity.class.getName() + ".retry_count";
	static final String TAG = "LockPatternActivity";

	/**
	 * CONTINUE means the next drawing in create mode is a first drawing to record; any other value
	 * sends a drawing to confirmation.
	 */
	PatternStage stage = PatternStage.CONTINUE;
	LockPatternView patternView;
	TextView infoText;
	Button confirmButton;
	/**
	 * autoSave and maxRetries are read once in onCreate, so settings changed while the screen is
	 * open are not seen.
	 */
	boolean autoSave;
	Encrypter encrypter;
	/**
	 * The try count reported to compare-mode callers in EXTRA_RETRY_COUNT on every finish.
	 */
	int retryCount;
	int maxRetries;
	/**
	 * A single intent that collects the extras for setResult; both finish paths reuse it.
	 */
	Intent resultIntent = new Intent();
	Runnable clearPatternRunnable = new PatternClearRunnable(this);
	PatternViewCallback patternListener = new PatternViewCallback(this);
	private View progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the action bar only when the caller passes SHOW_ACTIONBAR as false; with no extra,
		// it stays visible.
		if (!getIntent().getBooleanExtra("SHOW_ACTIONBAR", true) && getActionBar() != null) {
			getActionBar().hide();
		}
		setContentView(R.layout.activity_lock_pattern);

		autoSave = haibison.android.lockpattern.utils.AlpSettings.Security.isAutoSavePattern(this);
		maxRetries = haibison.android.lockpattern.utils.AlpSettings.Display.getMaxRetries(this);

		infoText = (TextView) findViewById(R.id.alp_info);
		patternView = (LockPatternView) findViewById(R.id.alp_view);
		confirmButton = (Button) findViewById(R.id.alp_confirm);
		progressView = findViewById(R.id.alp_progress);
		// The progress overlay gets its own click listener, which makes it clickable, so clicks on
		// it are consumed there rather than by the views beneath.
		progressView.setOnClickListener(new NoOpClickListener(this));
		patternView.setOnPatternListener(patternListener);
		findViewById(R.id.alp_cancel).setOnClickListener(new PatternCancelListener(this));
		confirmButton.setOnClickListener(new PatternButtonListener(this));

		String action = getIntent().getAction();
		if (ACTION_CREATE_PATTERN.equals(action)) {
			infoText.setText(R.string.alp_42447968_msg_draw_an_unlock_pattern);
			confirmButton.setText(R.string.alp_cmd_continue);
			// In create mode, the continue button starts disabled.
			confirmButton.setEnabled(false);
		} else if (ACTION_COMPARE_PATTERN.equals(action)) {
			infoText.setText(R.string.alp_42447968_msg_draw_pattern_to_unlock);
			// The forgot button shows only when the caller hands a PendingIntent for it.
			confirmButton.setText(R.string.alp_cmd_forgot_pattern);
			confirmButton.setVisibility(getIntent().hasExtra(EXTRA_PENDING_INTENT_FORGOT_PATTERN) ? View.VISIBLE : View.GONE);
		} else if (ACTION_VERIFY_CAPTCHA.equals(action)) {
			infoText.setText(R.string.alp_42447968_msg_redraw_pattern_to_confirm);
			confirmButton.setVisibility(View.GONE);
			// Runs the listener's cleared handler once before any drawing, so this mode begins
			// from the state that handler sets.
			patternListener.onPatternCleared();
		}
	}

	@Override
	public void onBackPressed() {
		finishWithNegativeResult(RESULT_CANCELED);
	}

	/** Ends with the given code: 0 cancelled, 2 too many tries, 3 forgot pattern. */
	void finishWithNegativeResult(int resultCode) {
		// Only compare-mode callers get the try count back; with retryCount at 2, a cancel returns
		// RESULT_CANCELED and EXTRA_RETRY_COUNT 2.
		if (ACTION_COMPARE_PATTERN.equals(getIntent().getAction())) {
			resultIntent.putExtra(EXTRA_RETRY_COUNT, retryCount);
		}
		setResult(resultCode, resultIntent);
		finish();
	}

	/** Runs after a first drawing (recorded) or a confirming redraw (compared). */
	void doCheckAndCreatePattern(List pattern) {
		if (stage == PatternStage.CONTINUE) {
			new PatternRecordTask(this, this, progressView, pattern).execute(new Void[0]);
		} else {
			new PatternConfirmTask(this, this, progressView, pattern).execute(new Void[0]);
		}
	}

	/** Ends with RESULT_OK; a created pattern goes back in EXTRA_PATTERN. */
	void finishWithResultOk(char[] pattern) {
		if (ACTION_CREATE_PATTERN.equals(getIntent().getAction())) {
			// A created pattern goes back to the caller as a char array.
			resultIntent.putExtra(EXTRA_PATTERN, pattern);
		} else {
			// A successful compare reports retryCount + 1, counting the matching try itself; a
			// match with retryCount at 0 reports 1.
			resultIntent.putExtra(EXTRA_RETRY_COUNT, retryCount + 1);
		}
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	void doComparePattern(List pattern) {
		new PatternCheckTask(this, this, progressView, pattern).execute(new Void[0]);
	}
}
