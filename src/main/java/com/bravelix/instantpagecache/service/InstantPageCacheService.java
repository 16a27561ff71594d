/*
 * Declares ways to clear cached page content: all of it, by page id and revision, or by page.
 */
package com.bravelix.instantpagecache.service;

import com.atlassian.confluence.pages.AbstractPage;

public interface InstantPageCacheService {
	public void resetCache();

	public void resetCache(long pageId, int revision);

	public void resetCache(AbstractPage abstractPage);
}
