/*
 * Collects a base URL, a path and URL-encoded query parameters. execute() then performs one
 * blocking GET with 15-second connect and read timeouts and wraps the URL, the body parsed as a
 * JSON object and the response headers in a Response. The builder methods return this so calls can
 * be chained. The query is never reset, so each distinct call needs a fresh client.
 */
package com.nornevex.lite.api;

import android.content.Context;

import me.beldavia.net.http.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Builds one backend call: an HTTP GET of base/path with the parameters as the query. execute()
 * gives the answer, or null when the server cannot be reached or answers with an error status.
 */
public class ApiClient {
	private final String base;
	private String path = "";
	private final StringBuilder query = new StringBuilder();

	public static ApiClient create(Context context, String base) {
		return new ApiClient(base);
	}

	private ApiClient(String base) {
		this.base = base;
	}

	public ApiClient setPath(String path) {
		this.path = path;
		return this;
	}

	public ApiClient addParam(String name, Object value) {
		try {
			// The first parameter starts the query with ? and later ones with &. Both the name and
			// String.valueOf(value) are encoded, so a null value becomes the text null. For
			// example, addParam("page", 2) followed by addParam("q", "a b") gives ?page=2&q=a+b.
			query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(name, "UTF-8"))
					.append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return this;
	}

	public Response execute() {
		// A slash always goes between base and path, so base should not end in one; with the
		// example above and path list, the URL is base/list?page=2&q=a+b.
		String url = base + "/" + path + query;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// Any status other than 200, 204 included, gives null, the same as a network failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads until read stops returning bytes, then closes the stream before parsing.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			Object content = null;
			try {
				// A body that is not a JSON object still gives a Response, with null content, so
				// callers must check the content as well as the Response.
				content = new JSONObject(body.toString("UTF-8"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return new Response(url, content, connection.getHeaderFields());
		} catch (IOException e) {
			e.printStackTrace();
			// I/O failures, timeouts included, give null; the finally block disconnects on every
			// path.
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
