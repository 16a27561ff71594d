// Stand-in for Confluence's CommentCreateEvent.
package com.atlassian.confluence.event.events.content.comment;

import com.atlassian.confluence.event.events.content.ContentEvent;

public class CommentCreateEvent extends ContentEvent {
	/**
	 * Unlike Confluence's constructor, takes no event source.
	 */
	public CommentCreateEvent(Object content) { super(content); }
}
