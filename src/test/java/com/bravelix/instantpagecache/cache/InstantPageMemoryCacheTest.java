/*
 * Exercises the in-memory cache by key with no host started, as this test does not extend
 * HostTestCase.
 */
package com.bravelix.instantpagecache.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InstantPageMemoryCacheTest {
	@Test
	public void putGetAndResetOneKeyOrAll() throws Exception {
		InstantPageMemoryCache.put("/display/DEV/Home", "<p>Home</p>");
		InstantPageMemoryCache.put("/display/DEV/News", "<p>News</p>");
		assertEquals("<p>Home</p>", InstantPageMemoryCache.get("/display/DEV/Home"));
		// A key that was never stored reads as an empty string, not null, and so does one that was
		// reset.
		assertEquals("", InstantPageMemoryCache.get("/display/DEV/Unknown"));
		InstantPageMemoryCache.reset("/display/DEV/Home");
		assertEquals("", InstantPageMemoryCache.get("/display/DEV/Home"));
		assertEquals("<p>News</p>", InstantPageMemoryCache.get("/display/DEV/News"));
		InstantPageMemoryCache.reset();
		assertEquals("", InstantPageMemoryCache.get("/display/DEV/News"));
	}
}
