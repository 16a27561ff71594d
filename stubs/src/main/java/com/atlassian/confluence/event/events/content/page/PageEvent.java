// Stand-in for Confluence's PageEvent: a content event about a page.
package com.atlassian.confluence.event.events.content.page;

import com.atlassian.confluence.event.events.content.ContentEvent;
import com.atlassian.confluence.pages.Page;

public class PageEvent extends ContentEvent {
	public PageEvent(Page page) {
		super(page);
	}

	public Page getPage() {
		return (Page) getContent();
	}
}
