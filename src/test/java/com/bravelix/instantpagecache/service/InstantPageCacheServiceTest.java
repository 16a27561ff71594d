/*
 * Resets through the public service in three ways, by page, by id and version, and all at once,
 * and checks which cache directories remain.
 */
package com.bravelix.instantpagecache.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravelix.instantpagecache.HostTestCase;

import java.io.File;

import org.junit.Test;

public class InstantPageCacheServiceTest extends HostTestCase {
	@Test
	public void resetsOnePageByPageOrByIdAndVersionOrEveryPage() throws Exception {
		licensed();
		InstantPageCacheService service = host.getPublicComponent(InstantPageCacheService.class);
		get("/display/DEV/Home", null);
		get("/display/DEV/Release+Notes", null);
		get("/display/DEV/2024/03/01/Spring+News", null);

		service.resetCache(host.getPage(101));
		assertFalse(new File(cache(), "101").exists());
		service.resetCache(102, host.getPage(102).getVersion());
		// An id that has no cached files is reset without throwing.
		service.resetCache(999, 1);
		assertFalse(new File(cache(), "102").exists());
		assertTrue(cached(103, "desktop", 0, null).exists());

		Thread.sleep(20);
		service.resetCache();
		Thread.sleep(20);
		// Updating the page after the full reset shows that the old file is no longer served.
		host.updatePage(103, "<p>After the reset.</p>");
		assertTrue(get("/display/DEV/2024/03/01/Spring+News", null).contains("<p>After the reset.</p>"));
	}
}
