/*
 * Holds page content in memory by string key, in a Guava cache created on first use that keeps at
 * most 500 entries and drops each 24 hours after writing; the public methods are synchronized on
 * the class, so creation and access run one at a time.
 */
package com.bravelix.instantpagecache.cache;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@Deprecated
public class InstantPageMemoryCache {
	protected static Cache<String, String> cache;

	protected static Cache<String, String> getCache() {
		if (cache == null) {
			cache =
				CacheBuilder.newBuilder()
					.maximumSize(500).expireAfterWrite(24, TimeUnit.HOURS)
					.build(
						new CacheLoader<String, String>() {
							// A missing key loads as an empty string, so get returns "" rather
							// than null for it.
							public String load(String url) {
								return "";
							}
						});
		}
		return cache;
	}

	synchronized public static String get(String key) {
		try {
			return getCache().get(key);
		}
		catch (ExecutionException e) {
			return null;
		}
	}

	synchronized public static void put(String key, String pageContent) throws ExecutionException {
			getCache().asMap().put(key, pageContent);
	}

	synchronized public static void reset(String key) {
		getCache().invalidate(key);
	}

	synchronized public static void reset() {
		getCache().invalidateAll();
	}

}
