// Stand-in for Confluence's PageEditedEvent.
package com.atlassian.confluence.event.events.content.page.async;

public class PageEditedEvent extends PageEvent {
	public PageEditedEvent(long pageId, int pageVersion) { super(pageId, pageVersion); }
}
