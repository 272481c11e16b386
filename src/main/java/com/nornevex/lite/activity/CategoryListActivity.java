/*
 * Hosts a CategoryTabsFragment for one category. onCreate titles the toolbar from the intent's
 * "name" extra, copies "cateId" and "name" into a bundle and shows the fragment without a
 * transition. Back and up both pop the fragment back stack first and fall back to default handling
 * only when it is empty. Results from FragmentFrameActivity refresh an attached CategoryFragment2.
 */
package com.nornevex.lite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.nornevex.lite.R;
import com.nornevex.lite.base.BaseActivity;
import com.nornevex.lite.base.TransitionType;
import com.nornevex.lite.fragment.CategoryFragment2;
import com.nornevex.lite.fragment.CategoryTabsFragment;

public class CategoryListActivity extends BaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);

		setupToolbar();

		Intent intent = getIntent();
		Bundle bundle = null;
		if (intent != null) {
			bundle = new Bundle();
			// A missing "cateId" extra becomes -1 and a missing "name" becomes null; with a null
			// intent the fragment receives a null bundle.
			bundle.putInt("cateId", intent.getIntExtra("cateId", -1));
			bundle.putString("name", intent.getStringExtra("name"));
		}

		showFragment(CategoryTabsFragment.class, bundle, CategoryTabsFragment.class.getName(), false, TransitionType.DISABLE);
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_widget);
		setSupportActionBar(toolbar);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		// If the "name" extra is absent the title is set to null.
		ab.setTitle(getIntent().getStringExtra("name"));

		toolbar.setNavigationIcon(R.drawable.ic_action_back2_nor);
	}

	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Popping one entry per press makes back leave pushed fragments before it closes the
		// activity.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (fragmentManager.getBackStackEntryCount() > 0) {
				fragmentManager.popBackStack();
				handled = true;
				break;
			}
			// nothing to pop: let the default handling run
		default:
			// Reached for every other item, and for home when the back stack is empty, so the
			// superclass decides the return value.
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for FragmentFrameActivity.requestCode are handled. The
		// CategoryFragment2 is refreshed only if it is currently found under its class-name tag.
		if (requestCode == FragmentFrameActivity.requestCode) {
			CategoryFragment2 categoryFragment = (CategoryFragment2) getSupportFragmentManager().findFragmentByTag(CategoryFragment2.class.getName());
			if (categoryFragment != null) {
				categoryFragment.notifyAdapterChanged();
			}
		}
	}

}
