/*
 * Implements the cache-reset service by passing each call straight to the static InstantPageCache
 * methods, so it holds no state of its own.
 */
package com.bravelix.instantpagecache.service;

import com.atlassian.confluence.pages.AbstractPage;
import com.bravelix.instantpagecache.cache.InstantPageCache;

public class DefaultInstantPageCacheService implements InstantPageCacheService {
	public void resetCache() {
		InstantPageCache.resetCache();
	}

	public void resetCache(long pageId, int revision) {
		InstantPageCache.resetCache(pageId, revision);
	}

	public void resetCache(AbstractPage abstractPage) {
		InstantPageCache.resetCache(abstractPage);
	}
}
