/*
 * Hosts any one fragment by its class name. start() puts the class name and the title in the
 * intent; onCreate sets the window title and instantiates the fragment, passing the title as its
 * only argument.
 */
package com.nornevex.lite.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nornevex.lite.R;
import com.nornevex.lite.base.BaseActivity;

/**
 * Shows one fragment, named by start(), in R.id.fragment_frame; the title goes to the fragment's
 * "title" argument. requestCode is the request code of the browser pages opened from these
 * screens.
 */
public class FragmentFrameActivity extends BaseActivity {
	public static int requestCode = 100;
	private static final String EXTRA_FRAGMENT = "fragment";
	private static final String EXTRA_TITLE = "title";

	public static void start(Context context, Class<? extends Fragment> fragmentClass, String title) {
		Intent intent = new Intent(context, FragmentFrameActivity.class);
		intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
		intent.putExtra(EXTRA_TITLE, title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_frame);
		setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		// Adds the fragment only on a fresh start. After recreation the fragment manager restores
		// the fragment itself, and adding another would put a second copy in the frame.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putString(EXTRA_TITLE, getIntent().getStringExtra(EXTRA_TITLE));
			// Fragment.instantiate builds the class by reflection, so the named fragment needs a
			// public no-argument constructor.
			Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT), args);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_frame, fragment).commit();
		}
	}
}
