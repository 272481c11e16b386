/*
 * Replacement for the app's backend server (http://api.videoservice.example), which cannot be had
 * here. It answers every path the app's requests use (video lists, home channels, categories,
 * search, recommended keywords, ratings, push message, config/init with an update and its APK)
 * from backend-data.json: real paging, keyword search, category filtering and ranking (NEW by
 * time, HOT by views). Reached through the JVM proxy settings, it answers by the request's Host.
 * Start alone: java -cp <classes and android-all> stubserver.BackendServer <port>
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Loads backend-data.json once and answers every request from memory: handle checks the Host,
 * serves the built update archive at apkPath, and otherwise routes the path through answer, whose
 * list endpoints filter and sort with ranked and cut pages with page. Unknown paths give 404, and
 * missing or bad numbers give 400. Ratings are counted only in the likes map, so they start over
 * on each restart and never go below zero.
 */
public class BackendServer implements HttpHandler {
	public static final String HOST = "api.videoservice.example";
	static final String DATA_FILE = "stubs/stubserver/backend-data.json";

	private final JSONObject data;
	private final int pageSize;
	private final List<JSONObject> videos = new ArrayList<JSONObject>();
	private final Map<Integer, Integer> likes = new HashMap<Integer, Integer>();
	private final String apkPath;
	private final byte[] apk;

	public static void main(String[] args) throws Exception {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println(HOST + " answers on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts the server on 127.0.0.1 (port 0: any free port) and returns it. */
	public static HttpServer start(int port) throws IOException, JSONException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", handler());
		server.start();
		return server;
	}

	/** The handler alone, for a server that answers several hosts on one proxy port. */
	public static HttpHandler handler() throws IOException, JSONException {
		return new BackendServer(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
	}

	BackendServer(String json) throws IOException, JSONException {
		data = new JSONObject(json);
		pageSize = data.getInt("pageSize");
		JSONArray list = data.getJSONArray("videos");
		for (int i = 0; i < list.length(); i++) {
			videos.add(list.getJSONObject(i));
		}
		JSONObject update = data.getJSONObject("update");
		apkPath = "/update/nornevex-lite-" + update.getString("version") + ".apk";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		// The update is a ZIP holding only a plain-text AndroidManifest.xml, unlike a real Android
		// APK, whose manifest is binary XML and which also carries compiled code and a signature,
		// so Android's package installer cannot install this file.
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.write(("<manifest package=\"com.nornevex.lite\" versionCode=\"" + update.getInt("versionCode")
				+ "\"/>").getBytes(StandardCharsets.UTF_8));
		zip.close();
		apk = bytes.toByteArray();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		JSONObject answer;
		try {
			if (host == null || !HOST.equals(host.replaceFirst(":\\d+$", ""))) {
				answer = null;
			} else if (path.equals(apkPath)) {
				send(exchange, 200, "application/vnd.android.package-archive", apk);
				return;
			} else {
				answer = answer(path, params(exchange), exchange);
			}
			if (answer == null) {
				status = 404;
				answer = error(404, "not found: " + host + path);
			}
		} catch (IllegalArgumentException | JSONException e) {
			status = 400;
			answer = error(400, String.valueOf(e.getMessage()));
		}
		send(exchange, status, "application/json; charset=utf-8",
				answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private JSONObject answer(String path, Map<String, String> q, HttpExchange exchange) throws JSONException {
		switch (path) {
		case "/video/home":
			return page(channels(), number(q, "page"));
		case "/video/collection": {
			JSONObject collection = data.getJSONObject("collections").optJSONObject(String.valueOf(number(q, "id")));
			if (collection == null) {
				throw new IllegalArgumentException("no such collection");
			}
			return page(ranked(collection.optJSONArray("cateIds"), collection.getString("rank"), null), number(q, "page"));
		}
		case "/video/categorylist": {
			int rankType = number(q, "ranktype");
			if (rankType != 0 && rankType != 1) {
				throw new IllegalArgumentException("ranktype is 0 (hot) or 1 (new)");
			}
			JSONArray cateIds = new JSONArray().put(number(q, "cateid"));
			return page(ranked(cateIds, rankType == 0 ? "HOT" : "NEW", null), number(q, "page"));
		}
		case "/search":
			return page(ranked(null, "HOT", q.containsKey("keyword") ? q.get("keyword") : ""), number(q, "page"));
		case "/video/hot":
		case "/video/topviewed":
			return page(ranked(null, "HOT", null), number(q, "page"));
		case "/video/toprecent":
			return page(ranked(null, "NEW", null), number(q, "page"));
		case "/video/categoryname": {
			JSONArray lists = new JSONArray();
			JSONArray categories = data.getJSONArray("categories");
			for (int i = 0; i < categories.length(); i++) {
				JSONObject category = new JSONObject(categories.getJSONObject(i).toString());
				JSONArray cateId = new JSONArray().put(category.getInt("cateId"));
				lists.put(category.put("addedCount", ranked(cateId, "NEW", null).size()));
			}
			return envelope(new JSONObject().put("lists", lists));
		}
		case "/search/recommend_keyword":
			return envelope(data.getJSONObject("keywords"));
		case "/video/rating":
			return rate(number(q, "videoid"), number(q, "rating"));
		case "/push/message": {
			JSONObject push = data.getJSONObject("push");
			JSONArray messages = push.getJSONArray("messages");
			JSONObject newest = null;
			for (int i = 0; i < messages.length(); i++) {
				if (newest == null || messages.getJSONObject(i).getInt("id") > newest.getInt("id")) {
					newest = messages.getJSONObject(i);
				}
			}
			exchange.getResponseHeaders().set("Pi", String.valueOf(push.getLong("interval")));
			return newest == null ? new JSONObject() : newest;
		}
		case "/config/init": {
			JSONObject update = new JSONObject(data.getJSONObject("update").toString());
			update.put("downloadUrl", "http://" + HOST + apkPath).put("packageSize", apk.length);
			return new JSONObject().put("updates", update);
		}
		default:
			return null;
		}
	}

	/** Videos of the categories (all when null) whose titles hold every word of the keyword, ranked. */
	private List<JSONObject> ranked(JSONArray cateIds, String rank, String keyword) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		String[] words = keyword == null ? new String[0] : keyword.toLowerCase(Locale.ROOT).trim().split("\\s+");
		for (JSONObject video : videos) {
			boolean match = cateIds == null;
			for (int i = 0; cateIds != null && i < cateIds.length(); i++) {
				match |= cateIds.getInt(i) == video.getInt("cateId");
			}
			String title = video.getString("title").toLowerCase(Locale.ROOT);
			for (String word : words) {
				match &= !word.isEmpty() && title.contains(word);
			}
			if (match) {
				found.add(video);
			}
		}
		final String key = "NEW".equals(rank) ? "timestamp" : "views";
		found.sort(Comparator.comparingLong((JSONObject video) -> Long.parseLong(video.optString(key)))
				.reversed().thenComparingInt(video -> video.optInt("videoId")));
		return found;
	}

	private List<JSONObject> channels() throws JSONException {
		List<JSONObject> channels = new ArrayList<JSONObject>();
		JSONArray list = data.getJSONArray("channels");
		for (int i = 0; i < list.length(); i++) {
			JSONObject channel = new JSONObject(list.getJSONObject(i).toString());
			int cateId = channel.getInt("cateId");
			List<JSONObject> ranked = ranked(cateId == 0 ? null : new JSONArray().put(cateId), channel.getString("rank"), null);
			channel.put("videoCount", ranked.size());
			channel.put("videoList", new JSONArray(ranked.subList(0, Math.min(channel.getInt("size"), ranked.size()))));
			channels.add(channel);
		}
		return channels;
	}

	/** Page (1-based) of the list in the list envelope. */
	private JSONObject page(List<JSONObject> all, int page) throws JSONException {
		if (page < 1) {
			throw new IllegalArgumentException("page starts at 1");
		}
		int from = Math.min((page - 1) * pageSize, all.size());
		JSONObject body = new JSONObject();
		body.put("pageCount", (all.size() + pageSize - 1) / pageSize);
		body.put("resultCount", all.size());
		body.put("lists", new JSONArray(all.subList(from, Math.min(from + pageSize, all.size()))));
		return envelope(body);
	}

	private synchronized JSONObject rate(int videoId, int rating) throws JSONException {
		boolean known = false;
		for (JSONObject video : videos) {
			known |= video.getInt("videoId") == videoId;
		}
		if (!known || (rating != 0 && rating != 1)) {
			return error(1, known ? "rating is 1 (like) or 0 (unlike)" : "no such video");
		}
		Integer count = likes.get(videoId);
		int now = Math.max(0, (count == null ? 0 : count) + (rating == 1 ? 1 : -1));
		likes.put(videoId, now);
		return envelope(new JSONObject().put("videoId", videoId).put("likes", now));
	}

	private static JSONObject envelope(JSONObject body) throws JSONException {
		return new JSONObject().put("code", 0).put("msg", "").put("data", body);
	}

	private static JSONObject error(int code, String message) {
		try {
			return new JSONObject().put("code", code).put("msg", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int number(Map<String, String> q, String name) {
		try {
			return Integer.parseInt(q.get(name));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(name + " must be a number");
		}
	}

	/** The query's parameters and, for a POST, the form body's. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if ("POST".equals(exchange.getRequestMethod())) {
			InputStream in = exchange.getRequestBody();
			query = (query == null ? "" : query + "&") + new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
