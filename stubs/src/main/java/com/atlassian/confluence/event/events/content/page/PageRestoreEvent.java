// Stand-in for Confluence's PageRestoreEvent.
package com.atlassian.confluence.event.events.content.page;

import com.atlassian.confluence.pages.Page;

public class PageRestoreEvent extends PageEvent {
	/**
	 * Confluence's also takes a source.
	 */
	public PageRestoreEvent(Page page) { super(page); }
}
