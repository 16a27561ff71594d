// Stand-in for Confluence's PageUpdateEvent.
package com.atlassian.confluence.event.events.content.page;

import com.atlassian.confluence.pages.Page;

public class PageUpdateEvent extends PageEvent {
	/**
	 * Confluence's also takes a source.
	 */
	public PageUpdateEvent(Page page) { super(page); }
}
