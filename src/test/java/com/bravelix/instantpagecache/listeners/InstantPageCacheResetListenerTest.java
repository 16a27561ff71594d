/*
 * Publishes host events after pages are cached and checks what each one clears: a page event
 * removes only that page's directory, while space, plugin and global events make every earlier
 * file stale, so the next view renders the page again.
 */
package com.bravelix.instantpagecache.listeners;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.confluence.event.events.admin.GlobalSettingsChangedEvent;
import com.atlassian.confluence.event.events.content.page.PageUpdateEvent;
import com.atlassian.confluence.event.events.content.page.async.PageEditedEvent;
import com.atlassian.confluence.event.events.space.SpaceUpdateEvent;
import com.atlassian.confluence.pages.Page;
import com.atlassian.event.Event;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.bravelix.instantpagecache.HostTestCase;

import java.io.File;

import org.junit.Test;

public class InstantPageCacheResetListenerTest extends HostTestCase {
	@Test
	public void pageEventRemovesThatPagesCacheAndNoOther() throws Exception {
		licensed();
		get("/display/DEV/Home", null);
		get("/display/DEV/Release+Notes", null);
		// The page is changed first, so a view after the reset must show the new body rather than
		// the cached one.
		Page page = (Page) host.updatePage(101, "<p>Edited.</p>");
		host.publishEvent(new PageUpdateEvent(page));
		assertFalse(new File(cache(), "101").exists());
		assertTrue(cached(102, "desktop", 0, null).exists());
		assertTrue(get("/display/DEV/Home", null).contains("<p>Edited.</p>"));
	}

	@Test
	public void asyncPageEventWithOnlyIdAndVersionRemovesThatPagesCache() throws Exception {
		licensed();
		get("/display/DEV/Home", null);
		get("/display/DEV/2024/03/01/Spring+News", null);
		// This event holds only an id and a version, yet the assertions expect directory 101 to be
		// gone and page 103's file to be kept.
		host.publishEvent(new PageEditedEvent(101, host.getPage(101).getVersion()));
		assertFalse(new File(cache(), "101").exists());
		assertTrue(cached(103, "desktop", 0, null).exists());
	}

	@Test
	public void spacePluginAndGlobalEventsMakeEveryCachedFileStale() throws Exception {
		licensed();
		for (Event event : new Event[] { new SpaceUpdateEvent(), new PluginEnabledEvent(), new GlobalSettingsChangedEvent() }) {
			get("/display/DEV/Release+Notes", null);
			String body = "<p>After " + event.getClass().getSimpleName() + ".</p>";
			host.updatePage(102, body);
			// The pauses place the event after the file was written and the next view after the
			// event, because file times lag the clock.
			Thread.sleep(20);
			host.publishEvent(event);
			Thread.sleep(20);
			assertTrue(get("/display/DEV/Release+Notes", null).contains(body));
		}
	}
}
