// Stand-in for Confluence's PageMovedEvent.
package com.atlassian.confluence.event.events.content.page.async;

public class PageMovedEvent extends PageEvent {
	public PageMovedEvent(long pageId, int pageVersion) { super(pageId, pageVersion); }
}
