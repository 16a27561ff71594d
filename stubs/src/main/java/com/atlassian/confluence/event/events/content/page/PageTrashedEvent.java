// Stand-in for Confluence's PageTrashedEvent.
package com.atlassian.confluence.event.events.content.page;

import com.atlassian.confluence.pages.Page;

public class PageTrashedEvent extends PageEvent {
	/**
	 * Confluence's also takes a source.
	 */
	public PageTrashedEvent(Page page) { super(page); }
}
