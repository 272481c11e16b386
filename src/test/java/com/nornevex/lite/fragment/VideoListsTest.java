/*
 * Drives the start screen's channel tabs, the category screen and the search results in the
 * browser activity against the BackendServer handler, and checks both what the lists show and
 * which backend requests they send. Each test starts a loopback HTTP server that records every
 * request URI and then hands it to the backend, and the JVM's HTTP proxy properties point all of
 * the app's plain HTTP traffic at that server. The app's loaders deliver their results on
 * background threads, so settle alternates idling the Robolectric main looper with short sleeps
 * until a condition holds. scrollUntil builds paging on top of settle, and count reads the
 * recorded requests, so the tests can assert that a page was fetched exactly once, twice or not
 * again.
 */
package com.nornevex.lite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nornevex.lite.R;
import com.nornevex.lite.activity.CategoryListActivity;
import com.nornevex.lite.activity.ChromeBrowserActivity;
import com.nornevex.lite.activity.TabsActivity;
import com.nornevex.lite.database.ViewRecordProvider;
import com.nornevex.lite.fragment.item.ChannelItemBinder;
import com.nornevex.lite.model.ChannelItem;
import com.nornevex.lite.model.VideoItem;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

/** The video lists of the channel tab and the category screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The server's handler thread appends while the test thread reads, so the list is
	 * synchronized; streaming over it still needs the explicit lock that count takes.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		final HttpHandler backend = BackendServer.handler();
		// Port 0 lets the system choose a free port, which is then read back for the proxy
		// setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Requests arrive through the proxy, so the recorded value is the request URI as the
			// client sent it, and count matches substrings of it.
			requests.add(exchange.getRequestURI().toString());
			backend.handle(exchange);
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Clearing the proxy properties keeps later tests from sending traffic to a server that
		// has stopped.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the main looper until the loaders' background work has come back and done holds. */
	static void settle(Callable<Boolean> done) throws Exception {
		settle(done, 300);
	}

	static void settle(Callable<Boolean> done, int rounds) throws Exception {
		// The condition is checked before each round, so a condition that already holds costs no
		// sleep. Each round runs whatever the background work has posted to the main thread and
		// then waits 20 ms, so the default 300 rounds give up after about six seconds without
		// failing; the assertion that follows reports the failure.
		for (int i = 0; i < rounds && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One last idle runs callbacks that were posted in the same round that made the condition
		// true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the list down as a finger would until it holds the given number of rows. */
	static void scrollUntil(ListView list, int rows) throws Exception {
		// Counts data rows only. For example, with 10 videos and one paging footer the list
		// adapter reports 11 and 11 - 1 - 0 = 10 satisfies rows = 10.
		Callable<Boolean> done = () -> list.getAdapter().getCount() - list.getFooterViewsCount()
				- list.getHeaderViewsCount() >= rows;
		// Out of touch mode the list follows its selection to the footer: start from the top.
		list.setSelection(0);
		settle(done, 3);
		// Scrolls in steps of at most 200 times 20 px. The short settle after each step lets a
		// page request that the scroll triggered come back before the list moves further.
		for (int i = 0; i < 200 && !done.call(); i++) {
			list.scrollListBy(20);
			settle(done, 3);
		}
		settle(done);
	}

	/**
	 * Substring match over every recorded URI, so the same request sent twice counts 2.
	 */
	private long count(String request) {
		synchronized (requests) {
			return requests.stream().filter(r -> r.contains(request)).count();
		}
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
		for (Fragment f : fm.getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		return null;
	}

	/** The channel tab (Category, Home, New, Hot) of the start screen, showing the given page. */
	private ChannelTabsFragment openChannels(int page) throws Exception {
		TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class,
				new Intent(app, TabsActivity.class).putExtra("position", 4)).setup().get();
		ChannelTabsFragment channels = find(tabs.getSupportFragmentManager(), ChannelTabsFragment.class);
		channels.getViewPager().setCurrentItem(page);
		// The condition never holds, so this always runs the full 5 rounds, about 100 ms, letting
		// the newly selected page build its lists.
		settle(() -> false, 5);
		// The start asks for permissions: that request is not what the lists open.
		while (shadowOf(tabs).getNextStartedActivity() != null) {
		}
		return channels;
	}

	private static boolean viewed(Context context, int videoId) {
		// The id goes into the selection string directly; the check is true as soon as one view
		// record exists for the video.
		Cursor c = context.getContentResolver().query(ViewRecordProvider.CONTENT_URI, null,
				"VIDEO_ID = " + videoId, null, null);
		try {
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}

	@Test
	public void newListPagesRefreshesAndOpensAViewedItem() throws Exception {
		NewListFragment list = find(openChannels(2).getChildFragmentManager(), NewListFragment.class);
		// Page 2 is the New tab; its first page holds 5 videos.
		settle(() -> list.adapter2.getCount() == 5);
		assertEquals(5, list.adapter2.getCount());
		// Shown for the first time, the list refreshes itself from the network after 800 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Two page-one requests: the initial load and the delayed refresh that the idleFor above
		// let fire.
		settle(() -> count("/video/collection?id=4&page=1") == 2);
		scrollUntil(list.listView2, 10);
		assertEquals(10, list.adapter2.getCount());
		// Reaching 10 rows sent the page-two request exactly once.
		assertEquals(1, count("/video/collection?id=4&page=2"));

		// A pull to refresh asks the network again for page one and forgets the later pages.
		list.onRefresh();
		// The third page-one request and a list cut back to 5 rows show that the refresh dropped
		// page two.
		settle(() -> count("/video/collection?id=4&page=1") == 3 && list.adapter2.getCount() == 5);
		assertEquals(5, list.adapter2.getCount());
		scrollUntil(list.listView2, 10);
		// Page two is fetched a second time because the refresh discarded it.
		assertEquals(2, count("/video/collection?id=4&page=2"));

		VideoItem first = (VideoItem) list.adapter2.getItem(0);
		ListView view = list.listView2;
		// Tapping row 0 both starts the browser activity and stores a view record for the video,
		// and both are checked below.
		view.performItemClick(view.getChildAt(0), 0, 0);
		Intent opened = shadowOf(list.getActivity()).getNextStartedActivity();
		assertEquals(ChromeBrowserActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(viewed(app, first.getId()));
		// A freshly inflated row, with no view to reuse, shows the shade, so the shade comes from
		// the stored record and not from leftover view state.
		View row = list.adapter2.getView(0, null, view);
		assertEquals(View.VISIBLE, row.findViewById(R.id.shadow).getVisibility());

		// A tap on the footer row opens nothing.
		view.performItemClick(null, list.adapter2.getCount(), 0);
		assertNull(shadowOf(list.getActivity()).getNextStartedActivity());
	}

	@Test
	public void aListShownAgainGoesOnWithItsNextPageAndARefreshedListGetsItsFooterBack() throws Exception {
		ChannelTabsFragment channels = openChannels(2);
		NewListFragment list = find(channels.getChildFragmentManager(), NewListFragment.class);
		VideoListFragment home = find(channels.getChildFragmentManager(), VideoListFragment.class);
		// Runs the main looper a second ahead so the delayed refresh is sent before the wait
		// below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle(() -> count("/video/collection?id=4&page=1") == 2 && list.adapter2.getCount() == 5);
		scrollUntil(list.listView2, 10);
		// Two tabs away the list loses its view; back again, its loaders hand over their pages again.
		channels.getViewPager().setCurrentItem(0, false);
		settle(() -> false, 5);
		channels.getViewPager().setCurrentItem(2, false);
		settle(() -> false, 5);
		// Reaching 15 rows needs page three only. One page-three request, with no new page-one or
		// page-two requests, shows that the loaders resumed from their kept pages.
		scrollUntil(list.listView2, 15);
		assertEquals(15, list.adapter2.getCount());
		assertEquals(1, count("/video/collection?id=4&page=3"));

		// Home's last page took its paging footer away; a refresh starts over, so it comes back.
		settle(() -> count("/video/home?page=1") == 2 && home.adapter3.getCount() == 5);
		// Home stops at 7 rows, 5 plus a short second page of 2, and after that last page one
		// footer is left.
		scrollUntil(home.getListView(), 7);
		assertEquals(1, home.getListView().getFooterViewsCount());
		home.onRefresh();
		settle(() -> count("/video/home?page=1") == 3 && home.adapter3.getCount() == 5);
		// After the refresh two footers are back: the one kept before and the paging footer.
		assertEquals(2, home.getListView().getFooterViewsCount());
	}

	@Test
	public void homeAndHotListsShowTheirFirstPagesAndAppendTheNext() throws Exception {
		ChannelTabsFragment channels = openChannels(3);
		VideoListFragment home = find(channels.getChildFragmentManager(), VideoListFragment.class);
		// Page 3 is selected, and Home is found among the child fragments once its first page of 5
		// has arrived.
		settle(() -> home.adapter3.getCount() == 5);
		assertEquals(5, home.adapter3.getCount());
		scrollUntil(home.getListView(), 7);
		assertEquals(7, home.adapter3.getCount());

		// A video of a channel row opens in the browser and is shaded from then on.
		View cell = home.getListView().getChildAt(1).findViewById(R.id.video1);
		VideoItem video = ((ChannelItem) home.adapter3.getItem(1)).getVideo(0);
		cell.performClick();
		Intent opened = shadowOf(home.getActivity()).getNextStartedActivity();
		assertEquals(ChromeBrowserActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(viewed(app, video.getId()));
		View row = home.adapter3.getView(1, null, home.getListView());
		assertEquals(View.VISIBLE, row.findViewById(R.id.video1).findViewById(R.id.video_shadow).getVisibility());
		// Bound again to a channel of one video, the row keeps only its header.
		ChannelItem single = new ChannelItem();
		single.addVideo(video);
		// Rebinding the existing row with a one-video channel shows what the binder removes when
		// there are too few videos to fill the row.
		ChannelItemBinder.bindChannelView(home.getActivity(), home.getLayoutInflater(), 1, row, home.getListView(), single, 0);
		assertEquals(1, ((ViewGroup) row).getChildCount());

		HotListFragment hot = find(channels.getChildFragmentManager(), HotListFragment.class);
		// The Hot list is found among the same child fragments and pages by collection id 2.
		settle(() -> hot.adapter2.getCount() == 5);
		scrollUntil(hot.listView2, 10);
		assertEquals(10, hot.adapter2.getCount());
		assertEquals(1, count("/video/collection?id=2&page=2"));
	}

	@Test
	public void aCategoryOpensItsNewAndHotLists() throws Exception {
		ChannelTabsFragment channels = openChannels(0);
		CategoryFragment grid = find(channels.getChildFragmentManager(), CategoryFragment.class);
		// The category grid holds 6 categories once loaded.
		settle(() -> grid.adapter.getCount() == 6);
		GridView cells = grid.gridView;
		// A cell bound again to a category with no added videos shows no count.
		grid.adapter.getCategory(0).setAddedCount(12);
		grid.adapter.getCategory(1).setAddedCount(0);
		View cell = grid.adapter.getView(0, null, cells);
		assertEquals("12", ((TextView) cell.findViewById(R.id.gv_num)).getText().toString());
		// Passing the cell back as the reused view makes the binder overwrite the count it set for
		// category 0, so an added count of zero must clear the text.
		grid.adapter.getView(1, cell, cells);
		assertEquals("", ((TextView) cell.findViewById(R.id.gv_num)).getText().toString());
		// Tapping cell 1 opens the category list screen for category 1, whose name is checked
		// below.
		cells.performItemClick(cells.getChildAt(1), 1, 1);
		Intent intent = shadowOf(grid.getActivity()).getNextStartedActivity();
		assertEquals(CategoryListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Sports", intent.getStringExtra("name"));

		// Builds a second category screen from the same intent and collects the lists of its tabs.
		List<CategoryFragment2> lists = categoryLists(intent);
		assertEquals(2, lists.size());
		for (CategoryFragment2 list : lists) {
			settle(() -> list.adapter2.getCount() == 5);
			assertEquals(5, list.adapter2.getCount());
			for (int i = 0; i < 5; i++) {
				// Every id the backend returned for this category satisfies (id - 101) % 6 == 1.
				// For example, id 108 gives 7 % 6 = 1 and id 102 gives 1 % 6 = 1.
				assertEquals(1, (((VideoItem) list.adapter2.getItem(i)).getId() - 101) % 6);
			}
		}
		// The two lists differ by ranktype, 1 and 0, and each fetched page one exactly once.
		assertEquals(1, count("/video/categorylist?page=1&cateid=2&ranktype=1"));
		assertEquals(1, count("/video/categorylist?page=1&cateid=2&ranktype=0"));

		// A category with no videos: its lists lose the "Loading more..." footer and ask nothing again.
		for (CategoryFragment2 list : categoryLists(intent.putExtra("cateId", 9))) {
			// Two requests for category 9, one from each list, and a hidden footer mark the empty
			// result.
			settle(() -> count("cateid=9") == 2 && !list.footerView.isShown());
			assertFalse(list.footerView.isShown());
		}
		// About 400 ms more of looper time gives any further page request a chance to appear
		// before the counts below are checked.
		settle(() -> false, 20);
		assertEquals(1, count("/video/categorylist?page=1&cateid=9&ranktype=1"));
		assertEquals(1, count("/video/categorylist?page=1&cateid=9&ranktype=0"));
	}

	/**
	 * Every child fragment of the category tabs is cast to CategoryFragment2, so a fragment of any
	 * other type there would make the cast fail.
	 */
	private static List<CategoryFragment2> categoryLists(Intent intent) {
		// The screen is built and set up here, which also starts each tab's first page request.
		Activity screen = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
		CategoryTabsFragment tabs = find(((CategoryListActivity) screen).getSupportFragmentManager(),
				CategoryTabsFragment.class);
		List<CategoryFragment2> lists = new ArrayList<CategoryFragment2>();
		for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
			lists.add((CategoryFragment2) f);
		}
		return lists;
	}

	@Test
	public void searchResultsPageAndAnEmptySearchShowsItsLink() throws Exception {
		ChromeBrowserActivity browser = Robolectric.buildActivity(ChromeBrowserActivity.class,
				new Intent(app, ChromeBrowserActivity.class)).setup().get();
		browser.showSearchResults("a");
		// The results fragment is added through the fragment manager, so the wait lasts until it
		// can be found.
		settle(() -> find(browser.getSupportFragmentManager(), HotPlayFragment.class) != null, 5);
		HotPlayFragment results = find(browser.getSupportFragmentManager(), HotPlayFragment.class);
		settle(() -> results.adapter.getCount() == 5);
		assertTrue(results.listView.isShown());
		// The list is shown and the loading layout is hidden once the first 5 results arrived.
		assertFalse(results.getView().findViewById(R.id.loading_layout).isShown());
		scrollUntil(results.listView, 10);
		assertEquals(10, results.adapter.getCount());

		// A second search with a keyword that returns nothing, waited on by its request.
		browser.showSearchResults("zzz");
		settle(() -> count("keyword=zzz") == 1, 5);
		// The fragment is looked up again, because the new search may replace the one found
		// before.
		HotPlayFragment none = find(browser.getSupportFragmentManager(), HotPlayFragment.class);
		settle(() -> !none.getView().findViewById(R.id.loading_layout).isShown());
		assertTrue(none.emptyView.isShown());
		// The empty view's link text includes the keyword that was searched.
		assertTrue(((TextView) none.emptyView.findViewById(R.id.search_google)).getText().toString().contains("zzz"));
	}
}
