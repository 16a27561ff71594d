// Stand-in for Confluence's CommentUpdateEvent.
package com.atlassian.confluence.event.events.content.comment;

import com.atlassian.confluence.event.events.content.ContentEvent;

public class CommentUpdateEvent extends ContentEvent {
	/**
	 * Unlike Confluence's constructor, takes no event source.
	 */
	public CommentUpdateEvent(Object content) { super(content); }
}
