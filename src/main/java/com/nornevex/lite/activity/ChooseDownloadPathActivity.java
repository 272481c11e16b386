/*
 * Lets the user choose whether downloads go to phone storage or an external card. onCreate sets up
 * the toolbar and binds one row per storage, hiding the second row when StorageUtils reports no
 * secondary storage. Each row shows a radio, used and free sizes, a usage bar and, for the
 * selected storage only, the current path from Settings2. choosePrimaryPath and
 * chooseSecondaryPath switch the selection on an unselected row, or open
 * DownloadDirChooserActivity with request code 0 or 1 on the selected one. onActivityResult then
 * updates that row's path label.
 */
package com.nornevex.lite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nornevex.lite.R;
import com.nornevex.lite.base.BaseActivity;
import com.nornevex.lite.util.StorageUtils;
import com.easy.downloader.settings.Settings2;

import java.io.File;

public class ChooseDownloadPathActivity extends BaseActivity {

	/**
	 * Row views, radios and path labels are kept as fields so the choose methods and
	 * onActivityResult can update them after binding.
	 */
	private LinearLayout primaryStorageLayout;
	private LinearLayout secondaryStorageLayout;

	/**
	 * secondaryRadio and secondaryPathView stay null when no secondary storage exists, because
	 * bindSecondaryStorageItem is then skipped.
	 */
	private RadioButton primaryRadio;
	private RadioButton secondaryRadio;

	private TextView primaryPathView;
	private TextView secondaryPathView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.download_storage_chooser_layout);

		setupToolbar();
		bindStorageItems();
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_widget);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		setSupportActionBar(toolbar);
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setHomeAsUpIndicator(R.drawable.ic_action_back2);

		bar.setTitle(R.string.choose_directory);
	}

	private void bindStorageItems() {
		primaryStorageLayout = (LinearLayout) findViewById(R.id.primary_sdcard_item_layout);
		secondaryStorageLayout = (LinearLayout) findViewById(R.id.second_sdcard_item_layout);

		// Both values are computed once and passed to both rows. The primary radio is checked for
		// phoneStorageDefault and the secondary for its negation, so exactly one starts checked.
		boolean secondStorageExist = StorageUtils.isSecondaryStorageAvailable();
		boolean phoneStorageDefault = isPhoneStorageDefault();
		String downloadDir = Settings2.getInstance().getDownloadDirectory();

		bindPrimaryStorageItem(primaryStorageLayout, phoneStorageDefault, downloadDir);
		if (!secondStorageExist) {
			secondaryStorageLayout.setVisibility(View.GONE);
		} else {
			bindSecondaryStorageItem(secondaryStorageLayout, phoneStorageDefault, downloadDir);
		}
	}

	private void bindPrimaryStorageItem(View primaryStorageItemView, boolean phoneStorageDefault, String downloadDir) {
		primaryRadio = (RadioButton) primaryStorageItemView.findViewById(R.id.choose_download_path_item_radio);
		TextView storageTypeView = (TextView) primaryStorageItemView.findViewById(R.id.storage_sdcard_type);
		ProgressBar storageProgressBar = (ProgressBar) primaryStorageItemView.findViewById(R.id.storage_sdcard_pb);
		TextView storageUsageSize = (TextView) primaryStorageItemView.findViewById(R.id.storage_sdcard_usage_size);
		TextView storageAvailableSize = (TextView) primaryStorageItemView.findViewById(R.id.storage_sdcard_available_size);
		primaryPathView = (TextView) primaryStorageItemView.findViewById(R.id.current_storage_sdcard_path);

		primaryStorageItemView.setOnClickListener(new ChooseDownloadPathClickListener(this));

		storageTypeView.setText(R.string.phone_storage);

		primaryRadio.setChecked(phoneStorageDefault);
		if (phoneStorageDefault) {
			primaryPathView.setVisibility(View.VISIBLE);
			primaryPathView.setText(downloadDir);
		} else {
			primaryPathView.setVisibility(View.GONE);
		}

		// Index 1 fills the used-size label and index 2 the available-size label, while index 0 is
		// the divisor for the percentage. Example: 64 GB at index 0 and 16 GB at index 1 give
		// 16*100/64 = 25. The zero guard avoids division by zero, and the product stays in long
		// before dividing.
		long[] items = StorageUtils.getStorageStats();

		int progress = 0;
		if (items[0] != 0) {
			progress = (int) ((items[1] * 100) / items[0]);
		}
		storageProgressBar.setMax(100);
		storageProgressBar.setProgress(progress);

		storageUsageSize.setText(StorageUtils.formatSize(items[1]));
		storageAvailableSize.setText(StorageUtils.formatSize(items[2]));
	}

	/**
	 * Phone storage counts as the default when the SECONDARY_STORAGE environment variable is unset
	 * or empty, or when the download directory does not start with its value. Example: with
	 * SECONDARY_STORAGE=/storage/sdcard1, the directory /storage/sdcard1/Download gives false,
	 * while /storage/emulated/0/Download gives true.
	 */
	private boolean isPhoneStorageDefault() {
		boolean primaryStorageDefault = false;
		String secondStorageString = System.getenv("SECONDARY_STORAGE");
		String downloadDir = Settings2.getInstance().getDownloadDirectory();

		if (TextUtils.isEmpty(secondStorageString)) {
			primaryStorageDefault = true;
		} else if (!TextUtils.isEmpty(secondStorageString) && !downloadDir.startsWith(secondStorageString)) {
			primaryStorageDefault = true;
		}
		return primaryStorageDefault;
	}

	private void bindSecondaryStorageItem(View secondStorageItemView, boolean phoneStorageDefault, String downloadDir) {
		secondaryRadio = (RadioButton) secondStorageItemView.findViewById(R.id.choose_download_path_item_radio);
		TextView storageTypeView = (TextView) secondStorageItemView.findViewById(R.id.storage_sdcard_type);
		ProgressBar storageProgressBar = (ProgressBar) secondStorageItemView.findViewById(R.id.storage_sdcard_pb);
		TextView storageUsageSize = (TextView) secondStorageItemView.findViewById(R.id.storage_sdcard_usage_size);
		TextView storageAvailableSize = (TextView) secondStorageItemView.findViewById(R.id.storage_sdcard_available_size);
		secondaryPathView = (TextView) secondStorageItemView.findViewById(R.id.current_storage_sdcard_path);

		secondStorageItemView.setOnClickListener(new ChooseDownloadPathSecondClickListener(this));

		storageTypeView.setText(R.string.external_sdcard);

		// This mirrors the primary row, so the secondary row is checked exactly when phone storage
		// is not the default.
		secondaryRadio.setChecked(!phoneStorageDefault);
		if (!phoneStorageDefault) {
			secondaryPathView.setVisibility(View.VISIBLE);
			secondaryPathView.setText(Settings2.getInstance().getDownloadDirectory());
		} else {
			secondaryPathView.setVisibility(View.GONE);
		}

		long[] items = StorageUtils.getSecondaryStorageStats();

		int progress = 0;
		if (items[0] != 0) {
			progress = (int) ((items[1] * 100) / items[0]);
		}
		storageProgressBar.setMax(100);
		storageProgressBar.setProgress(progress);

		storageUsageSize.setText(StorageUtils.formatSize(items[1]));
		storageAvailableSize.setText(StorageUtils.formatSize(items[2]));
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		return true;
	}

	/**
	 * Request code 0 comes from the primary row's chooser and 1 from the secondary's. On RESULT_OK
	 * the "dir_path" extra is shown in that row's label. The value saved for that storage is
	 * whatever getDownloadDirectory returns at that moment, not the selected path. RESULT_CANCELED
	 * and other codes change nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Bundle bundle;

		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case Activity.RESULT_OK:
				bundle = intent.getExtras();
				String selectPath = bundle.getString("dir_path");

				TextView primaryStoragePathTV = (TextView) primaryStorageLayout.findViewById(R.id.current_storage_sdcard_path);
				primaryStoragePathTV.setText(selectPath);

				Settings2.getInstance().setDownloadDirectoryForPrimarySd(Settings2.getInstance().getDownloadDirectory());

				break;
			case Activity.RESULT_CANCELED:
				break;
			}
			break;

		case 1:
			switch (resultCode) {
			case Activity.RESULT_OK:
				bundle = intent.getExtras();
				String selectPath = bundle.getString("dir_path");

				TextView secondStoragePathTV = (TextView) secondaryStorageLayout.findViewById(R.id.current_storage_sdcard_path);
				secondStoragePathTV.setText(selectPath);

				Settings2.getInstance().setDownloadDirectoryForSecondSd(Settings2.getInstance().getDownloadDirectory());

				break;

			case Activity.RESULT_CANCELED:
				break;
			}
			break;

		}
	}

	/**
	 * A tap on the unchecked primary row swaps the radios and path labels and makes the primary
	 * storage's saved directory the active download directory. A tap when the row is already
	 * checked opens the directory chooser with request code 0 and a slide-up transition.
	 */
	final void choosePrimaryPath() {
		if (primaryRadio.isChecked()) {
			Intent intent = new Intent(ChooseDownloadPathActivity.this, DownloadDirChooserActivity.class);
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
		} else {
			primaryRadio.setChecked(true);
			// These null checks cover the case where the secondary row was never bound.
			if (secondaryRadio != null) {
				secondaryRadio.setChecked(false);
			}
			if (secondaryPathView != null) {
				secondaryPathView.setVisibility(View.GONE);
			}
			primaryPathView.setVisibility(View.VISIBLE);

			String primaryPath = Settings2.getInstance().getDownloadDirectoryForPrimarySd();
			primaryPathView.setText(primaryPath);

			Settings2.getInstance().setDownloadDirectory(primaryPath);
		}
	}

	/**
	 * Before anything on screen changes, the saved secondary path must exist or be creatable, and
	 * it must be writable. Otherwise a toast is shown and the selection stays as it was.
	 */
	final void chooseSecondaryPath() {
		String secondaryPath = Settings2.getInstance().getDownloadDirectoryForSecondSd();

		// 检测是否能写
		try {
			File file = new File(secondaryPath);
			if (!file.exists()) { // 不存在尝试创建
				if (!file.mkdirs()) {
					Toast.makeText(ChooseDownloadPathActivity.this, R.string.external_download_dir_unavailable, Toast.LENGTH_LONG).show();
					return;
				}
			}

			if (!file.canWrite()) {
				Toast.makeText(ChooseDownloadPathActivity.this, R.string.external_download_dir_unavailable, Toast.LENGTH_LONG).show();
				return;
			}
		} catch (Exception e) {
			// Any exception, such as a NullPointerException from a null saved path, is treated the
			// same as an unwritable directory.
			e.printStackTrace();
			Toast.makeText(ChooseDownloadPathActivity.this, R.string.external_download_dir_unavailable, Toast.LENGTH_LONG).show();
			return;
		}

		// The writability check also runs before the chooser opens, and here no transition
		// override follows startActivityForResult.
		if (secondaryRadio.isChecked()) {
			Intent intent = new Intent(ChooseDownloadPathActivity.this, DownloadDirChooserActivity.class);
			startActivityForResult(intent, 1);
		} else {
			secondaryRadio.setChecked(true);
			// The primary row is always bound in onCreate, so its views need no null checks here.
			primaryRadio.setChecked(false);
			primaryPathView.setVisibility(View.GONE);
			secondaryPathView.setVisibility(View.VISIBLE);
			secondaryPathView.setText(secondaryPath);

			Settings2.getInstance().setDownloadDirectory(secondaryPath);
		}
	}

}
