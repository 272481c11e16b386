/*
 * Chooses between the saved copy and the network copy of an answer. fromCache looks an entry up
 * under the request name and parameters and lets the subclass rebuild the object. fromNetwork has
 * the subclass build the call and decode the answer. The public methods differ only in which of
 * the two they try first; a null from the first source means the second is tried, and a null
 * overall means neither gave anything.
 */
package com.nornevex.lite.api;

import android.content.Context;

import me.beldavia.cache.CacheEntry;
import me.beldavia.cache.CacheManager;
import me.beldavia.net.http.Response;

/**
 * One backend request, named by its path. A subclass builds the call, decodes the answer (saving
 * it in CacheManager under the name and parameters) and reads a saved answer back.
 * load, fetch and requestCollection take a fresh saved answer first; refresh, reload, fetchFresh
 * and queryCached ask the network first and fall back to the saved answer; execute asks the
 * network only.
 */
public abstract class ApiRequest {
	protected final Context context;
	protected final String name;

	public ApiRequest(Context context, String requestName) {
		this.context = context;
		this.name = requestName;
	}

	protected abstract Object loadCached(CacheEntry cache, String key, String... params);

	protected abstract Response buildRequest(String suffixPath, String cacheKey, String... params);

	protected abstract Object decodeResponse(Response response, String key, String... params);

	protected ApiClient createClient(String base, String suffixPath) {
		return ApiClient.create(context, base).setPath(suffixPath);
	}

	private Object fromCache(String... params) {
		CacheEntry entry = CacheManager.lookup(name, params);
		return entry == null ? null : loadCached(entry, name, params);
	}

	private Object fromNetwork(String... params) {
		// The request name serves as both the path suffix and the cache key, so renaming a request
		// changes its URL and the key its answers are stored under.
		Response response = buildRequest(name, name, params);
		return response == null ? null : decodeResponse(response, name, params);
	}

	public Object load(String... params) {
		Object result = fromCache(params);
		// A cache hit skips the network entirely; whether an entry counts as fresh is decided by
		// CacheManager.lookup.
		return result != null ? result : fromNetwork(params);
	}

	public Object fetch(String... params) {
		return load(params);
	}

	public Object requestCollection(String[] params) {
		return load(params);
	}

	public Object refresh(String... params) {
		Object result = fromNetwork(params);
		// A network failure falls back to the saved answer, so a refresh without a connection
		// still returns the old data.
		return result != null ? result : fromCache(params);
	}

	public Object reload(String... params) {
		return refresh(params);
	}

	public Object fetchFresh(String... params) {
		return refresh(params);
	}

	public Object queryCached(String... params) {
		return refresh(params);
	}

	public Object execute() {
		// Passes no parameters at all and never reads the cache, so only buildRequest's answer for
		// an empty parameter list can come back.
		return fromNetwork();
	}

	/** Drops the saved answers of this request for the given page. */
	public void clearPage(String page) {
		// The key is built from the name and the single string "page=" + page, for example
		// "page=3".
		CacheManager.remove(name, "page=" + page);
	}
}
