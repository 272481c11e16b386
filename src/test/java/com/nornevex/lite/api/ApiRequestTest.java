/*
 * Exercises the app's API request classes under Robolectric against a local stub backend. Before
 * each test a fresh stub starts on a free port, and the JVM's HTTP proxy properties are pointed at
 * it so that requests to the service's host reach the stub. The cache is initialised only after
 * that. Teardown stops the stub and clears the proxy properties so later tests are unaffected. The
 * tests cover list paging, ranking and filtering, single-object endpoints, cache-versus-network
 * behaviour, and error answers that come back as null.
 */
package com.nornevex.lite.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.nornevex.lite.api.request.CategoryListRequest;
import com.nornevex.lite.api.request.CategoryNameRequest;
import com.nornevex.lite.api.request.CollectionRequest;
import com.nornevex.lite.api.request.ConfigInitApi;
import com.nornevex.lite.api.request.HotVideoRequest;
import com.nornevex.lite.api.request.PushMessageRequest;
import com.nornevex.lite.api.request.SearchRecommendRequest;
import com.nornevex.lite.api.request.SearchRequest;
import com.nornevex.lite.api.request.TopRecentRequest;
import com.nornevex.lite.api.request.TopViewedRequest;
import com.nornevex.lite.api.request.VideoRatingApi;
import com.nornevex.lite.model.CategoryList;
import com.nornevex.lite.model.RecommendResult;
import com.nornevex.lite.model.VideoItem;
import com.nornevex.lite.model.VideoListResult;
import com.sun.net.httpserver.HttpServer;

import me.beldavia.cache.CacheManager;
import me.beldavia.net.http.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRequestTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which the next lines read back from the
		// server's address.
		server = BackendServer.start(0);
		// With http.proxyHost and http.proxyPort set, plain-HTTP requests to any host are sent to
		// the stub instead, so the service's host name never has to resolve.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// Called after the proxy is set. The config's versionCode is later checked to exceed this
		// same number.
		CacheManager.init(context, "100001020", "US");
	}

	@After
	public void stopServer() {
		// Null when a test, such as the cache test, has already stopped the server itself.
		if (server != null) {
			server.stop(0);
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void listRequestsGetTheirPageRankedAndFiltered() {
		// The first argument is the collection id and the second the page, as the cached URLs
		// below show: collection 4, page 2 reports 6 pages and holds 5 videos, newest first.
		VideoListResult newest = (VideoListResult) CollectionRequest.create(context).fetch("4", "2");
		assertEquals(6, newest.getTotalPages());
		assertEquals(5, newest.getItemCount());
		assertOrdered(newest.getItems(), true);

		VideoListResult sports = (VideoListResult) CategoryListRequest.create(context).load("1", "2", "0");
		assertEquals(5, sports.getItemCount());
		// Ids 102, 108, 114 and so on satisfy (id - 101) % 6 == 1, so every returned item must
		// fall on that stride.
		for (VideoItem item : sports.getItems()) {
			assertEquals(1, (item.getId() - 101) % 6); // the data's Sports videos
		}
		assertOrdered(sports.getItems(), false);

		// The query is upper case while titles are checked in lower case, so matching must ignore
		// case; 3 titles match.
		VideoListResult found = (VideoListResult) SearchRequest.create(context).fetch("NIGHT", "1");
		assertEquals(3, found.getItemCount());
		for (VideoItem item : found.getItems()) {
			assertTrue(item.getTitle().toLowerCase().contains("night"));
		}

		assertOrdered(((VideoListResult) HotVideoRequest.create(context).load("1")).getItems(), false);
		assertOrdered(((VideoListResult) TopViewedRequest.create(context).load("1")).getItems(), false);
		// Page 6, the last of the recent list, still holds a full 5 items ordered by time.
		VideoListResult last = (VideoListResult) TopRecentRequest.create(context).load("6");
		assertEquals(5, last.getItemCount());
		assertOrdered(last.getItems(), true);
	}

	/**
	 * Checks only neighbouring pairs, which is enough for a non-increasing order. The order is by
	 * publish time when byTime is true, otherwise by the view count parsed from its string. Empty
	 * and one-item lists pass.
	 */
	private static void assertOrdered(List<VideoItem> items, boolean byTime) {
		for (int i = 1; i < items.size(); i++) {
			VideoItem a = items.get(i - 1), b = items.get(i);
			assertTrue(byTime ? a.getPublishTime() >= b.getPublishTime()
					: Long.parseLong(a.getViews()) >= Long.parseLong(b.getViews()));
		}
	}

	@Test
	public void categoriesKeywordsPushConfigAndRating() throws Exception {
		CategoryList categories = (CategoryList) CategoryNameRequest.create(context).fetch();
		assertEquals(6, categories.getCategories().size());
		assertEquals("Music", categories.getCategories().get(0).getName());
		assertEquals(5, categories.getCategories().get(0).getVideoCount());

		RecommendResult keywords = (RecommendResult) SearchRecommendRequest.create(context).load();
		assertEquals(4, keywords.getKeywordCount());
		assertEquals(1, keywords.getStatus());
		assertEquals("2", keywords.getItems().get(1).getUrl());

		// The push request returns the raw Response rather than a model, so its content is a
		// JSONObject and its headers stay readable.
		Response push = (Response) PushMessageRequest.create(context).execute();
		assertEquals(7001, ((JSONObject) push.getContent()).getInt("id"));
		assertEquals("1800", push.getHeader("Pi"));

		// The update entry must be newer than the number given to the cache, and its download URL,
		// fetched through the same proxy, must deliver exactly packageSize bytes.
		JSONObject update = new JSONObject(ConfigInitApi.fetchConfig(context)).getJSONObject("updates");
		assertTrue(update.getInt("versionCode") > 100001020);
		InputStream apk = new URL(update.getString("downloadUrl")).openStream();
		assertEquals(update.getLong("packageSize"), apk.readAllBytes().length);
		apk.close();

		// An id the stub knows gives true; an unknown id such as 999 gives false rather than
		// throwing.
		assertTrue(VideoRatingApi.rateVideo(context, 101, true));
		assertFalse(VideoRatingApi.rateVideo(context, 999, true));
	}

	@Test
	public void loadReadsTheCacheRefreshReadsTheNetwork() {
		// A one-item result is planted so that a cache hit can be told apart from the stub's
		// 5-item page.
		VideoListResult planted = new VideoListResult();
		planted.addVideo(new VideoItem());
		// Page 1 is saved with 60000 as its second argument and page 2 with -1. The asserts below
		// show page 1 served from the cache and page 2 fetched from the network.
		CacheManager.save("http://api.videoservice.example/video/collection?id=2&page=1", 60000L, planted,
				"video/collection", "2", "1");
		CacheManager.save("http://api.videoservice.example/video/collection?id=2&page=2", -1L, planted,
				"video/collection", "2", "2");
		// Init is called a second time after the saves, and the planted page 1 still answers load
		// afterwards.
		CacheManager.init(context, "100001020", "US");
		CollectionRequest request = CollectionRequest.create(context);

		// load prefers the usable cache entry (1 item), while refresh skips it and asks the stub
		// (5 items).
		assertEquals(1, ((VideoListResult) request.load("2", "1")).getItemCount());
		assertEquals(5, ((VideoListResult) request.load("2", "2")).getItemCount());
		assertEquals(5, ((VideoListResult) request.refresh("2", "1")).getItemCount());

		// From here any non-null result must come from the cache. Setting server to null keeps
		// teardown from stopping it a second time.
		server.stop(0);
		server = null;
		// Page 2 still answers, because the network load above replaced its cached entry.
		assertEquals(5, ((VideoListResult) request.load("2", "2")).getItemCount());
		// After clearPage("2"), page 2 has neither an entry nor a server, so load gives null. Page
		// 1, stored by the refresh, still answers reload.
		request.clearPage("2");
		assertNull(request.load("2", "2"));
		assertEquals(5, ((VideoListResult) request.reload("2", "1")).getItemCount());
	}

	@Test
	public void errorAnswersGiveNull() {
		// Collection 9, page 0 of the recent list, and a third category argument of 7 where the
		// list test used 0 each come back as null rather than as a result.
		assertNull(CollectionRequest.create(context).load("9", "1"));
		assertNull(TopRecentRequest.create(context).load("0"));
		assertNull(CategoryListRequest.create(context).refresh("1", "2", "7"));
	}
}
