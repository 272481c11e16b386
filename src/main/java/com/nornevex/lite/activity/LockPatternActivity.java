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
 * The lock screen. Action k compares a drawn pattern with the stored one (RESULT_OK on a match,
 * 0 on cancel, 2 after too many tries, 3 for "forgot pattern"); action j_3 creates a pattern:
 * drawn once, confirmed by a redraw, then returned in extra o (and stored when auto-save is on).
 */
public class LockPatternActivity extends Activity {
	public static final String k = LockPatternActivity.class.getName() + ".compare_pattern";
	public static final String j_3 = LockPatternActivity.class.getName() + ".create_pattern";
	public static final String l = LockPatternActivity.class.getName() + ".verify_captcha";
	public static final String o = LockPatternActivity.class.getName() + ".pattern";
	public static final String s = LockPatternActivity.class.getName() + ".pending_intent_forgot_pattern";
	public static final String m_2 = LockPatternActivity.class.getName() + ".retry_count";
	static final String t = "LockPatternActivity";

	PatternStage C = PatternStage.CONTINUE;
	LockPatternView G;
	TextView F;
	Button I;
	boolean z;
	Encrypter B;
	int x;
	int v;
	Intent D = new Intent();
	Runnable O = new PatternClearRunnable(this);
	PatternViewCallback L = new PatternViewCallback(this);
	private View progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getIntent().getBooleanExtra("SHOW_ACTIONBAR", true) && getActionBar() != null) {
			getActionBar().hide();
		}
		setContentView(R.layout.activity_lock_pattern);

		z = haibison.android.lockpattern.utils.AlpSettings.Security.isAutoSavePattern(this);
		v = haibison.android.lockpattern.utils.AlpSettings.Display.getMaxRetries(this);

		F = (TextView) findViewById(R.id.alp_info);
		G = (LockPatternView) findViewById(R.id.alp_view);
		I = (Button) findViewById(R.id.alp_confirm);
		progressView = findViewById(R.id.alp_progress);
		progressView.setOnClickListener(new NoOpClickListener(this));
		G.setOnPatternListener(L);
		findViewById(R.id.alp_cancel).setOnClickListener(new PatternCancelListener(this));
		I.setOnClickListener(new PatternButtonListener(this));

		String action = getIntent().getAction();
		if (j_3.equals(action)) {
			F.setText(R.string.alp_42447968_msg_draw_an_unlock_pattern);
			I.setText(R.string.alp_cmd_continue);
			I.setEnabled(false);
		} else if (k.equals(action)) {
			F.setText(R.string.alp_42447968_msg_draw_pattern_to_unlock);
			// The forgot button shows only when the caller hands a PendingIntent for it.
			I.setText(R.string.alp_cmd_forgot_pattern);
			I.setVisibility(getIntent().hasExtra(s) ? View.VISIBLE : View.GONE);
		} else if (l.equals(action)) {
			F.setText(R.string.alp_42447968_msg_redraw_pattern_to_confirm);
			I.setVisibility(View.GONE);
			L.onPatternCleared();
		}
	}

	@Override
	public void onBackPressed() {
		finishWithNegativeResult(RESULT_CANCELED);
	}

	/** Ends with the given code: 0 cancelled, 2 too many tries, 3 forgot pattern. */
	void finishWithNegativeResult(int resultCode) {
		if (k.equals(getIntent().getAction())) {
			D.putExtra(m_2, x);
		}
		setResult(resultCode, D);
		finish();
	}

	/** Runs after a first drawing (recorded) or a confirming redraw (compared). */
	void doCheckAndCreatePattern(List pattern) {
		if (C == PatternStage.CONTINUE) {
			new PatternRecordTask(this, this, progressView, pattern).execute(new Void[0]);
		} else {
			new PatternConfirmTask(this, this, progressView, pattern).execute(new Void[0]);
		}
	}

	/** Ends with RESULT_OK; a created pattern goes back in extra o. */
	void finishWithResultOk(char[] pattern) {
		if (j_3.equals(getIntent().getAction())) {
			D.putExtra(o, pattern);
		} else {
			D.putExtra(m_2, x + 1);
		}
		setResult(RESULT_OK, D);
		finish();
	}

	void doComparePattern(List pattern) {
		new PatternCheckTask(this, this, progressView, pattern).execute(new Void[0]);
	}
}
