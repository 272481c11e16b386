/*
 * Keeps a static cache folder set by init. save serializes a CacheEntry into a file named from the
 * key and parameters, lookup reads it back and deletes it once expired, and remove scans one key's
 * folder by the stored URL. Read and write failures are swallowed, so a broken entry is a miss
 * rather than an error.
 */
package me.beldavia.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Saves decoded answers on disk (the app's cache folder, one folder per app version and country)
 * under a request name and its parameters, each for its own time to live, so they outlast a
 * restart. Nothing is saved or found before init.
 */
public class CacheManager {
	private static File dir;

	public static void init(Context context, String versionCode, String country) {
		dir = new File(context.getCacheDir(), "api/" + versionCode + "_" + country);
	}

	public static void save(String url, long ttlMillis, Object result, String key, String... params) {
		File file = fileOf(key, params);
		if (file == null) {
			return;
		}
		// Creates the key's folder on the first save.
		file.getParentFile().mkdirs();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(new CacheEntry(url, System.currentTimeMillis() + ttlMillis, result));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A half-written or unserializable result leaves no file behind, so later reads never
			// meet it.
			file.delete();
		}
	}

	/** The saved answer while it has not expired, else null. */
	public static CacheEntry lookup(String key, String... params) {
		File file = fileOf(key, params);
		CacheEntry entry = file == null ? null : read(file);
		// An entry saved with ttlMillis 60000 at time T is returned until T + 60000 and deleted on
		// the first lookup after that.
		if (entry != null && entry.expiresAt < System.currentTimeMillis()) {
			file.delete();
			return null;
		}
		return entry;
	}

	/** Drops the answers saved under the key whose URL has the query parameter "name=value". */
	public static void remove(String key, String queryParam) {
		File[] files = dir == null ? null : new File(dir, encode(key)).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			CacheEntry entry = read(file);
			// Unreadable entries and entries without a URL are dropped too. With queryParam
			// "page=2", "...?page=2&cat=5" and "...&page=2" match, while "...?page=20" does not.
			if (entry == null || entry.url == null
					|| entry.url.matches(".*[?&]" + Pattern.quote(queryParam) + "(&.*)?")) {
				file.delete();
			}
		}
	}

	private static CacheEntry read(File file) {
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return (CacheEntry) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static File fileOf(String key, String... params) {
		if (dir == null) {
			return null;
		}
		// Key "list" with params "a" and "b" gives folder "list" and file "p&a&b", URL-encoded to
		// "p%26a%26b"; no params gives "p".
		StringBuilder name = new StringBuilder("p");
		for (String param : params) {
			name.append('&').append(param);
		}
		return new File(new File(dir, encode(key)), encode(name.toString()));
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
