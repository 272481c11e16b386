/*
 * Holds one backend answer so callers can read its URL, parsed body and headers.
 */
package me.beldavia.net.http;

import java.util.List;
import java.util.Map;

/**
 * An answer of the backend: the URL asked for, the body parsed as a JSON object (null when it is
 * not one) and the response headers.
 */
public class Response {
	private final String url;
	private final Object content;
	private final Map<String, List<String>> headers;

	public Response(String url, Object content, Map<String, List<String>> headers) {
		this.url = url;
		this.content = content;
		this.headers = headers;
	}

	public String getUrl() {
		return url;
	}

	public Object getContent() {
		return content;
	}

	/** The first value of the named header, or null. */
	public String getHeader(String name) {
		// Header names match case-insensitively. A null key never matches because
		// equalsIgnoreCase(null) is false, and a header with an empty value list is passed over
		// while the search goes on.
		for (Map.Entry<String, List<String>> header : headers.entrySet()) {
			if (name.equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
				return header.getValue().get(0);
			}
		}
		return null;
	}
}
