/*
 * Settings screen. onCreateView inflates the layout, and bindViews sets up the host's toolbar with
 * a full-width custom title and finds every row. onActivityCreated then attaches the listeners and
 * starts an automatic update check. onClick dispatches row taps by view id, the wifi switch writes
 * the network type through Settings2, and the download path text is refreshed on resume. The
 * update check is stopped on destroy, and a SettingsUpdateListener shows or hides the new-version
 * icon.
 */
package com.nornevex.lite.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornevex.lite.R;
import com.nornevex.lite.activity.AboutActivity;
import com.nornevex.lite.activity.ChooseDownloadPathActivity;
import com.nornevex.lite.activity.FragmentFrameActivity;
import com.nornevex.lite.activity.PrivacyActivity;
import com.nornevex.lite.activity.TabsActivity;
import com.nornevex.lite.prefs.AppPreferences;
import com.nornevex.lite.util.AppUtils;
import com.nornevex.lite.util.UpdateChecker;
import com.easy.downloader.settings.Settings2;
import com.easy.downloader.util.FileUtils;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Settings Fragment
 */
public class SettingsFragment extends EmptyFragment
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private TextView titleText;

	public RelativeLayout settingPath;

	public RelativeLayout wifiSetting;

	public RelativeLayout updateSetting;

	public RelativeLayout shareSetting;

	public RelativeLayout feedbackSetting;

	public RelativeLayout aboutSetting;

	public RelativeLayout helpSetting;

	public RelativeLayout privacySetting;

	public SwitchButton wifiSwitch;

	public TextView pathText;

	public TextView updateText;

	public ImageView updateNewIcon;

	private AppPreferences settingsStore;

	private UpdateChecker updateChecker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the layout_ parameters on the layout's root are not applied.
		View root = inflater.inflate(R.layout.my_settings, null);
		bindViews(root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupListeners();
		checkForUpdate(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// refresh the shown download path
		if (pathText != null)
			pathText.setText(FileUtils.getDownloadDirPath());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelUpdateCheck();
	}

	public void bindViews(View root) {
		// The casts require the host to be a TabsActivity; this toolbar becomes its support action
		// bar.
		Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar_widget);
		((TabsActivity) getActivity()).setSupportActionBar(toolbar);
		ActionBar actionBar = ((TabsActivity) getActivity()).getSupportActionBar();
		// Home, title and icon are turned off so that only the custom title view shows.
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.toolbar_title);
		View title = actionBar.getCustomView();
		// The custom view is widened to match_parent so that the title spans the whole bar.
		ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		title.setLayoutParams(layoutParams);
		// set title
		titleText = (TextView) actionBar.getCustomView().findViewById(R.id.toolbar_title);
		titleText.setText(R.string.settings);
		// init action buttons
		settingPath = (RelativeLayout) root.findViewById(R.id.setting_path);
		wifiSetting = (RelativeLayout) root.findViewById(R.id.setting_wifi);
		updateSetting = (RelativeLayout) root.findViewById(R.id.setting_update);
		shareSetting = (RelativeLayout) root.findViewById(R.id.setting_share);
		feedbackSetting = (RelativeLayout) root.findViewById(R.id.setting_feedback);
		aboutSetting = (RelativeLayout) root.findViewById(R.id.setting_about);
		wifiSwitch = (SwitchButton) root.findViewById(R.id.setting_switch_wifi);
		pathText = (TextView) root.findViewById(R.id.setting_path_text);
		updateText = (TextView) root.findViewById(R.id.setting_update_text);
		updateNewIcon = (ImageView) root.findViewById(R.id.settings_update_new);
		privacySetting = (RelativeLayout) root.findViewById(R.id.setting_privacy);
		helpSetting = (RelativeLayout) root.findViewById(R.id.setting_help);
	}

	public void setupListeners() {
		// This must run after bindViews, because every view field it touches is assigned there.
		settingsStore = AppPreferences.getInstance();
		settingPath.setOnClickListener(this);
		wifiSetting.setOnClickListener(this);
		updateSetting.setOnClickListener(this);
		shareSetting.setOnClickListener(this);
		feedbackSetting.setOnClickListener(this);
		aboutSetting.setOnClickListener(this);
		privacySetting.setOnClickListener(this);
		helpSetting.setOnClickListener(this);
		// init setting items text
		pathText.setText(FileUtils.getDownloadDirPath());
		// network type 0 means download over wifi only
		wifiSwitch.setChecked(Settings2.getInstance().getNetWorkType() == 0);
		// The listener is attached after setChecked, so setting the initial value does not write
		// back to Settings2.
		wifiSwitch.setOnCheckedChangeListener(this);
		// The version shown is a fixed string, formatted into settings_update_current.
		String currentVersionText = getString(R.string.settings_update_current, new Object[]{"1.0.2"});
		updateText.setText(currentVersionText);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.setting_switch_wifi:
			// The switch being checked maps to 0 and unchecked maps to 1.
			Settings2.getInstance().setNetWorkType(wifiSwitch.isChecked() ? 0 : 1);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.setting_path:
			intent = new Intent(getActivity(), ChooseDownloadPathActivity.class);
			startActivityForResult(intent, 3);
			break;
		case R.id.setting_wifi:
			// A tap anywhere on the wifi row toggles the switch, which fires onCheckedChanged and
			// saves the setting.
			wifiSwitch.toggle();
			break;
		case R.id.setting_privacy:
			intent = new Intent(getActivity(), PrivacyActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_update:
			checkForUpdate(true);
			break;
		case R.id.setting_share:
			AppUtils.shareApp(getActivity());
			break;
		case R.id.setting_feedback:
			String appLabel = getString(R.string.feedback_email_subject);
			// The subject is the label followed by brand, model, release and version, so brand B,
			// model M and release 13 give "label(B M_13_1.0.2)".
			String appName = appLabel + "(" + Build.BRAND + " " + Build.MODEL + "_"
					+ Build.VERSION.RELEASE + "_1.0.2)";
			AppUtils.sendFeedbackEmail(getActivity(), appName);
			break;
		case R.id.setting_help:
			String title = getString(R.string.settings_help);
			FragmentFrameActivity.start(getActivity(), DownloadGuideFragment.class, title);
			break;
		case R.id.setting_about:
			intent = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void checkForUpdate(boolean isManual) {
		// Manual checks pass false, true, true; the automatic one passes true, false, false.
		// An earlier checker is stopped before the field is replaced.
		cancelUpdateCheck();
		updateChecker = new UpdateChecker(getActivity(), !isManual, isManual, isManual);
		// The listener holds this fragment and writes to updateNewIcon, which bindViews has
		// already set.
		updateChecker.setListener(new SettingsUpdateListener(this));
		updateChecker.startCheck();
	}

	private void cancelUpdateCheck() {
		// The field is null before the first check, so onDestroy does nothing if no check was ever
		// started.
		if (updateChecker != null) {
			updateChecker.stopCheck();
		}
	}

	public void refreshPathText() {
		// This reads the directory from Settings2, while onResume and setupListeners show
		// FileUtils.getDownloadDirPath.
		if (pathText != null)
			pathText.setText(Settings2.getInstance().getDownloadDirectory());
	}

}
