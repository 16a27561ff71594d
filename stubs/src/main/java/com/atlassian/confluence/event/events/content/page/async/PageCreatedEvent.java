// Stand-in for Confluence's PageCreatedEvent.
package com.atlassian.confluence.event.events.content.page.async;

public class PageCreatedEvent extends PageEvent {
	public PageCreatedEvent(long pageId, int pageVersion) { super(pageId, pageVersion); }
}
