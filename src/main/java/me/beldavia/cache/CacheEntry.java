/*
 * A serializable record that CacheManager writes to disk and reads back.
 */
package me.beldavia.cache;

import java.io.Serializable;

/**
 * A saved answer: the URL it came from, when it expires and the decoded object.
 */
public class CacheEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	final String url;
	/**
	 * Absolute time in milliseconds since the epoch; CacheManager.lookup drops the entry once the
	 * clock passes it.
	 */
	final long expiresAt;
	private final Object object;

	CacheEntry(String url, long expiresAt, Object object) {
		this.url = url;
		this.expiresAt = expiresAt;
		this.object = object;
	}

	/** The saved object if it is of the given type, else null. */
	public Object getObject(Class<?> type) {
		return type.isInstance(object) ? object : null;
	}
}
