// Stand-in for Confluence's PageCreateEvent.
package com.atlassian.confluence.event.events.content.page;

import com.atlassian.confluence.pages.Page;

public class PageCreateEvent extends PageEvent {
	/**
	 * Confluence's also takes a source.
	 */
	public PageCreateEvent(Page page) { super(page); }
}
