// Stand-in for Confluence's PageTrashedEvent.
package com.atlassian.confluence.event.events.content.page.async;

public class PageTrashedEvent extends PageEvent {
	public PageTrashedEvent(long pageId, int pageVersion) { super(pageId, pageVersion); }
}
