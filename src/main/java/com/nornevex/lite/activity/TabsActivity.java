/*
 * onCreate either builds the tab UI at once or waits for the lock screen's result. initialize
 * binds the strip and pager, selects a tab from the intent, fills the download badges and starts
 * observing the downloads provider. The tab indices fixed in addTabs are shared by the intent
 * handling, the badges and the HomeExitEvent handler. onDestroy unregisters the observer and event
 * bus, stops the update checker and ends the analytics session.
 */
package com.nornevex.lite.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.nornevex.lite.R;
import com.nornevex.lite.base.BaseActivity;
import com.nornevex.lite.base.BrowserApp;
import com.nornevex.lite.event.HomeExitEvent;
import com.nornevex.lite.fragment.BrowserFragment;
import com.nornevex.lite.fragment.ChannelTabsFragment;
import com.nornevex.lite.fragment.DownloadsFragment2;
import com.nornevex.lite.fragment.DownloadsFragment;
import com.nornevex.lite.fragment.SettingsFragment;
import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.lite.util.AppUtils;
import com.nornevex.lite.util.DeviceUtils;
import com.nornevex.lite.util.UpdateChecker;
import com.nornevex.lite.view.PagerSlidingTabStrip;
import com.nornevex.stats.NorneVexBootstrap;
import com.easy.downloader.downloads.DownloadsContract;
import com.easy.downloader.downloads.api.DownloadHelper;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * Hosts the four main tabs, then the channel tab, in a ViewPager. When a lock pattern is set, the
 * lock screen is shown first and the tabs are built only after it returns.
 */
public class TabsActivity extends BaseActivity {
	/**
	 * Static flag set true at the end of initialize and false after super.onDestroy, so it is not
	 * raised by this instance until the tabs are built.
	 */
	public static boolean isActive = false;
	protected PagerSlidingTabStrip tabStrip;
	protected ViewPager viewPager;
	protected TabsPagerAdapter pagerAdapter;
	private TabsContentObserver downloadObserver;
	private int position;
	/**
	 * Back-press handlers, asked in insertion order; addBackPressListener rejects duplicates.
	 */
	private List backPressListeners = new ArrayList();
	private UpdateChecker updateChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the services exist before BaseActivity's setup code runs.
		BrowserApp.initServices();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tabs);
		// Registration comes before the lock check, so HomeExitEvent can arrive before the tabs
		// exist; onEventMainThread then does nothing while viewPager is null.
		EventBus.getDefault().register(this);

		// With a lock set, the tabs are built only when onActivityResult gets RESULT_OK, which
		// calls initialize alone, without the permission check or the sync.
		if (AppUtils.hasLockPattern(this)) {
			showLockPattern();
		} else {
			DeviceUtils.checkPermissions(this);

			initialize();
			NorneVexBootstrap.sync(this);
		}
	}

	private void showLockPattern() {
		Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, this,
				LockPatternActivity.class);
		// The stored pattern goes in EXTRA_PATTERN, which the lock screen's compare check reads
		// before falling back to its stored setting.
		intent.putExtra(LockPatternActivity.EXTRA_PATTERN,
				haibison.android.lockpattern.utils.AlpSettings.Security.getPattern(this));
		intent.putExtra("SHOW_ACTIONBAR", false);
		startActivityForResult(intent, 2);
	}

	private void initialize() {
		bindViews();
		// Must follow bindViews, since handleIntent returns early while viewPager is null.
		handleIntent(getIntent());
		updateTabCounts();
		registerDownloadObserver();
		loadData();

		trackHomeScreen();
		sendActiveEvent();
		isActive = true;
	}

	public void sendActiveEvent() {
		NorneVexBootstrap.getInstance(this).trackEvent("active", null);
	}

	private void trackHomeScreen() {
		AnalyticsHelper.sendScreen(this, "Home");
		FlurryAgent.onStartSession(this);
		FlurryAgent.onPageView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// viewPager is null before initialize, so an intent that arrives while the lock screen is
		// still up selects no tab.
		if (intent == null || viewPager == null) {
			return;
		}

		String action = intent.getAction();

		// Indices follow addTabs order: 0 browser, 1 downloading, 2 downloads, 3 settings, 4
		// channels. A missing "position" extra selects tab 0.
		if ("android.intent.action.DOWNLOAD_OPEN".equals(action)) {
			viewPager.setCurrentItem(2);
		} else if ("android.intent.action.DOWNLOAD_LIST".equals(action)) {
			viewPager.setCurrentItem(1);
		} else {
			// An out-of-range position is left to ViewPager, which clamps it into the page range.
			int position = intent.getIntExtra("position", 0);
			viewPager.setCurrentItem(position);
		}

		// Set by UpdateNotifier's notification: check again and show the update dialog.
		if (intent.getBooleanExtra("show_update_dialog", false)) {
			// A new checker replaces any earlier one; only the last one is stopped in onDestroy.
			updateChecker = new UpdateChecker(this, false, true, false);
			updateChecker.startCheck();
		}
	}

	/** The browser's home button: show the channel tab on its Home page (index 1). */
	public void onEventMainThread(HomeExitEvent event) {
		if (viewPager != null) {
			viewPager.setCurrentItem(4);
			ChannelTabsFragment channels = (ChannelTabsFragment) pagerAdapter.getItem(4);
			// The channel fragment's inner pager may not exist yet, in which case only the outer
			// tab switches.
			if (channels.getViewPager() != null) {
				channels.getViewPager().setCurrentItem(1);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Does nothing when the tabs were never built, because downloadObserver is then null.
		unregisterDownloadObserver();
		releaseData();
		EventBus.getDefault().unregister(this);
		if (updateChecker != null) {
			updateChecker.stopCheck();
		}

		FlurryAgent.onEndSession(this);
		AppUtils.trackBehavior(this, "", true, false);
		NorneVexBootstrap.sync(this);
		super.onDestroy();
		isActive = false;
	}

	private void bindViews() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabStrip.setShouldExpand(true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		setupPager();
	}

	private void setupPager() {
		// A limit of 4 with five tabs keeps every page's fragment alive from any position.
		viewPager.setOffscreenPageLimit(4);
		pagerAdapter = new TabsPagerAdapter(this, getSupportFragmentManager());

		// Tabs are added before setAdapter, so the pager and the strip see all five pages when
		// they are attached.
		addTabs();

		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	/**
	 * Protected, so a subclass can supply other tabs; handleIntent, updateTabCounts and
	 * onEventMainThread use the indices of this order.
	 */
	protected void addTabs() {
		pagerAdapter.addTab(new BrowserFragment(), getString(R.string.browse),
				R.drawable.tab_icon_browser);
		pagerAdapter.addTab(new DownloadsFragment2(),
				getString(R.string.getting), R.drawable.tab_icon_downloading);
		pagerAdapter.addTab(new DownloadsFragment(),
				getString(R.string.files), R.drawable.tab_icon_downloaded);
		pagerAdapter.addTab(new SettingsFragment(),
				getString(R.string.settings), R.drawable.tab_icon_setting);
		pagerAdapter.addTab(new ChannelTabsFragment(),
				getString(R.string.tab_videos), R.drawable.tab_icon_videos);
	}

	/**
	 * Shows the row counts of the two download queries as badges on tabs 1 and 2. A null cursor
	 * counts as 0, and each cursor is closed once it has been counted.
	 */
	final void updateTabCounts() {
		int downloadingCount = 0;
		Cursor downloadingCursor = DownloadHelper.queryById(this, true);

		if (downloadingCursor != null) {
			downloadingCount = downloadingCursor.getCount();
		}

		tabStrip.setTabBadge(1, downloadingCount);
		if (downloadingCursor != null) {
			downloadingCursor.close();
		}

		int downloadedCount = 0;
		Cursor downloadedCursor = DownloadHelper.queryRecentDownloads(this);

		if (downloadedCursor != null) {
			downloadedCount = downloadedCursor.getCount();
		}

		tabStrip.setTabBadge(2, downloadedCount);
		if (downloadedCursor != null) {
			downloadedCursor.close();
		}
	}

	/**
	 * notifyForDescendants is true, so changes to any URI under CONTENT_URI are delivered as well.
	 */
	private void registerDownloadObserver() {
		if (downloadObserver == null) {
			downloadObserver = new TabsContentObserver(this);
		}

		getContentResolver().registerContentObserver(DownloadsContract.CONTENT_URI,
				true, downloadObserver);
	}

	private void unregisterDownloadObserver() {
		if (downloadObserver != null) {
			getContentResolver().unregisterContentObserver(downloadObserver);
			downloadObserver = null;
		}
	}

	private void loadData() {
	}

	private void releaseData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 is the lock screen. RESULT_OK builds the tabs, cancel or result code 2 closes
		// this screen, and any other code leaves it open without tabs. Request 3 refreshes the
		// settings path text.
		switch (requestCode) {
		case 2:
			switch (resultCode) {
			case RESULT_OK:
				initialize();
				return;
			case 2:
			case RESULT_CANCELED:
				finish();
				return;
			default:
				return;
			}
		case 3:
			// Found by its class name as tag; when no fragment has that tag, nothing is refreshed.
			SettingsFragment sf = (SettingsFragment) getSupportFragmentManager()
					.findFragmentByTag(SettingsFragment.class.getName());

			if (sf != null) {
				sf.refreshPathText();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);

		// Request 1 counts as granted only when its first result is granted; every requested
		// permission is then marked true in DeviceUtils.permissionStates. Any other outcome
		// finishes the activity.
		if ((requestCode == 1) && (grantResults.length > 0)
				&& (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
			for (String permission : permissions) {
				DeviceUtils.permissionStates.put(permission, Boolean.valueOf(true));
			}

			boolean allPermissionsGranted = true;

			for (String key : (Set<String>) DeviceUtils.permissionStates.keySet()) {
				boolean flag = ((Boolean) DeviceUtils.permissionStates.get(key))
						.booleanValue();

				if (!flag) {
					allPermissionsGranted = false;
				}
			}
		} else {
			finish();
		}
	}

	public void setPosition(int p) {
		position = p;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first handler that returns true consumes the key. When none does, or for other keys,
		// the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && !backPressListeners.isEmpty()) {
			for (Iterator i = backPressListeners.iterator(); i.hasNext();) {
				if (((BackPressHandler) i.next()).consumeBackPress()) {
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void addBackPressListener(BackPressHandler backpresshandler) {
		if (!backPressListeners.contains(backpresshandler)) {
			backPressListeners.add(backpresshandler);
		}
	}

	public void removeBackPressListener(BackPressHandler backpresshandler) {
		backPressListeners.remove(backpresshandler);
	}
}
