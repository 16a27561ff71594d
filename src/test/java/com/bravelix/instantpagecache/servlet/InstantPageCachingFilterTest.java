/*
 * Drives the filter over HTTP with a licence set: what it stores for each address, device and
 * viewer, what it serves from disk, and which requests it leaves uncached.
 */
package com.bravelix.instantpagecache.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravelix.core.util.BravelixFile;
import com.bravelix.instantpagecache.HostTestCase;

import java.util.Date;

import org.junit.Test;

public class InstantPageCachingFilterTest extends HostTestCase {
	@Test
	public void firstViewIsCachedAndLaterViewsServeTheCachedFile() throws Exception {
		licensed();
		String page = get("/display/DEV/Home", null);
		assertTrue(page.contains("<h1>Home</h1>"));
		assertEquals(page, BravelixFile.readFileUTF8(cached(101, "desktop", 0, null)));
		// The second view returns the first page unchanged, so it came from the stored file.
		host.updatePage(101, "<p>Not shown before a reset.</p>");
		assertEquals(page, get("/display/DEV/Home", null));
	}

	@Test
	public void eachPageAddressDeviceAndViewerGetsItsOwnFile() throws Exception {
		licensed();
		get("/display/DEV/Release+Notes", IPHONE);
		get("/display/DEV/Release+Notes?os_username=alice", null);
		get("/display/DEV/2024/03/01/Spring+News", null);
		get("/pages/viewpage.action?pageId=101", null);
		// An iPhone user agent is filed under phone; a named viewer gets the page's version and a
		// hash of the name, while anonymous desktop views use 0 for both.
		assertTrue(cached(102, "phone", 0, null).exists());
		assertTrue(cached(102, "desktop", host.getPage(102).getVersion(), "alice").exists());
		assertFalse(cached(102, "desktop", 0, null).exists());
		assertTrue(cached(103, "desktop", 0, null).exists());
		assertTrue(cached(101, "desktop", 0, null).exists());
	}

	@Test
	public void unknownPagesBadIdsErrorsAndExpiredLicencesPassThroughUncached() throws Exception {
		licensed();
		assertEquals("HTTP 404", get("/display/DEV/Home/extra", null));
		assertEquals("HTTP 404", get("/display/DEV/No+Such+Page", null));
		assertEquals("HTTP 404", get("/pages/viewpage.action?pageId=abc", null));
		// A licence that expired a second ago stops caching, even for a page that could otherwise
		// be cached.
		license(new Date(System.currentTimeMillis() - 1000));
		assertTrue(get("/display/DEV/Home", null).contains("<h1>Home</h1>"));
		assertFalse(cache().exists());
	}
}
