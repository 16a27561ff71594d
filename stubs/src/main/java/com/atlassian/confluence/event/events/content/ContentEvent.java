// Stand-in for Confluence's ContentEvent: an event about a piece of content (a page, comment, ...).
package com.atlassian.confluence.event.events.content;

import com.atlassian.event.Event;

public class ContentEvent extends Event {
	protected final Object content;

	public ContentEvent(Object content) {
		this.content = content;
	}

	public Object getContent() {
		return content;
	}
}
