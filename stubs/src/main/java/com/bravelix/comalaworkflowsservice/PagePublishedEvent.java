// Stand-in for the workflow service's PagePublishedEvent: a page was published.
package com.bravelix.comalaworkflowsservice;

import com.atlassian.confluence.pages.Page;
import com.atlassian.event.Event;

public class PagePublishedEvent extends Event {
	protected final Page page;

	public PagePublishedEvent(Page page) {
		this.page = page;
	}

	public Page getPage() {
		return page;
	}
}
