// Stand-in for Confluence's PageMoveEvent.
package com.atlassian.confluence.event.events.content.page;

import com.atlassian.confluence.pages.Page;

public class PageMoveEvent extends PageEvent {
	/**
	 * Confluence's also takes a source.
	 */
	public PageMoveEvent(Page page) { super(page); }
}
