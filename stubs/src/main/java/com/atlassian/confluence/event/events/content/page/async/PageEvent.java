// Stand-in for Confluence's async PageEvent: it carries only the page's id and version.
package com.atlassian.confluence.event.events.content.page.async;

import com.atlassian.event.Event;

public class PageEvent extends Event {
	protected final long pageId;
	protected final int pageVersion;

	public PageEvent(long pageId, int pageVersion) {
		this.pageId = pageId;
		this.pageVersion = pageVersion;
	}

	public long getPageId() {
		return pageId;
	}

	public int getPageVersion() {
		return pageVersion;
	}
}
