/*
 * Stores and reads back a page's HTML directly through InstantPageDiskCache, then resets just that
 * page.
 */
package com.bravelix.instantpagecache.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.atlassian.confluence.pages.AbstractPage;
import com.bravelix.instantpagecache.HostTestCase;

import java.util.Locale;

import org.junit.Test;

public class InstantPageDiskCacheTest extends HostTestCase {
	@Test
	public void resettingAPageRemovesItsFilesHoweverNew() throws Exception {
		AbstractPage page = host.getPage(101);
		InstantPageDiskCache.resetCache();
		// The pause keeps the file written next clear of the whole-cache reset, because file times
		// lag the clock by a few milliseconds.
		Thread.sleep(20);
		InstantPageDiskCache.cacheContent("<p>Home</p>", page, Locale.US, false);
		assertEquals("<p>Home</p>", InstantPageDiskCache.cachedContent(page, Locale.US, false));
		InstantPageDiskCache.resetCache(page);
		assertNull(InstantPageDiskCache.cachedContent(page, Locale.US, false));
	}
}
