/*
 * Shows whether a lock pattern is set and offers to set, change or clear it. Setting starts
 * LockPatternActivity in create mode with request code 1; clearing goes through AppUtils at once.
 * showState rereads the stored state after each change, so the labels and the clear row follow
 * what AppUtils reports.
 */
package com.nornevex.lite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nornevex.lite.R;
import com.nornevex.lite.base.BaseActivity;
import com.nornevex.lite.util.AppUtils;

/**
 * Settings' privacy row: sets or changes the lock pattern (LockPatternActivity's create action,
 * which stores it) and clears it.
 */
public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
	private TextView stateText;
	private TextView setText;
	private View clearRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_widget);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.privacy_title);

		stateText = (TextView) findViewById(R.id.privacy_state);
		setText = (TextView) findViewById(R.id.privacy_set_text);
		clearRow = findViewById(R.id.privacy_clear);
		findViewById(R.id.privacy_set).setOnClickListener(this);
		clearRow.setOnClickListener(this);
		showState();
	}

	private void showState() {
		boolean locked = AppUtils.hasLockPattern(this);
		stateText.setText(locked ? R.string.privacy_pattern_on : R.string.privacy_pattern_off);
		setText.setText(locked ? R.string.privacy_change_pattern : R.string.privacy_set_pattern);
		// The clear row is hidden when no pattern is stored, since there is nothing to clear.
		clearRow.setVisibility(locked ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.privacy_set) {
			Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, this, LockPatternActivity.class);
			// The pattern in the result is not read here. This screen relies on the pattern being
			// stored during creation and only rereads the state afterwards.
			startActivityForResult(intent, 1);
		} else if (v.getId() == R.id.privacy_clear) {
			AppUtils.clearLockPattern(this);
			Toast.makeText(this, R.string.privacy_pattern_cleared, Toast.LENGTH_SHORT).show();
			showState();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Toast.makeText(this, R.string.privacy_pattern_saved, Toast.LENGTH_SHORT).show();
		}
		// showState runs for every result, cancelled ones included, so the labels match whatever
		// is stored now.
		showState();
	}
}
