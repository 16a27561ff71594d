/*
 * Without a licence the filter passes the page through: the rendered HTML comes back unchanged and
 * no cache directory appears.
 */
package com.bravelix.instantpagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class PluginStartTest extends HostTestCase {
	@Test
	public void unlicensedPagesPassThroughTheFilterUnchangedAndNothingIsCached() throws Exception {
		assertEquals("<html><head><title>Release Notes</title></head><body><h1>Release Notes</h1>"
			+ "<p>What changed in each release.</p></body></html>", get("/display/DEV/Release+Notes", null));
		assertFalse(cache().exists());
	}
}
