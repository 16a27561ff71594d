/*
 * Runs the pruner job twice: first it removes a file older than its lifetime, then, after a space
 * event, every file written before that event.
 */
package com.bravelix.instantpagecache.jobs;

import static org.junit.Assert.assertTrue;

import com.atlassian.confluence.event.events.space.SpaceUpdateEvent;
import com.bravelix.instantpagecache.HostTestCase;

import java.io.File;

import org.junit.Test;

public class InstantPageCachePrunerTest extends HostTestCase {
	@Test
	public void removesExpiredAndPreResetFilesAndEmptyDirectoriesAndKeepsFreshOnes() throws Exception {
		licensed();
		get("/display/DEV/Home", null);
		get("/display/DEV/Release+Notes", null);
		// Backdating Home's file by 25 hours makes it expire, while the Release Notes file stays
		// fresh.
		cached(101, "desktop", 0, null).setLastModified(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
		host.runJob("instantPageCachePruner");
		waitUntilGone(new File(cache(), "101"));
		assertTrue(cached(102, "desktop", 0, null).exists());

		Thread.sleep(20);
		host.publishEvent(new SpaceUpdateEvent());
		host.runJob("instantPageCachePruner");
		waitUntilGone(cache());
	}

	protected static void waitUntilGone(File file) throws InterruptedException {
		// Polls every 20 ms and fails after 500 tries, about 10 seconds.
		for (int tries = 0; file.exists(); tries++) {
			assertTrue(file + " is still there", tries < 500);
			Thread.sleep(20);
		}
	}
}
