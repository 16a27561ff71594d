// Stand-in for Confluence's CommentRemoveEvent.
package com.atlassian.confluence.event.events.content.comment;

import com.atlassian.confluence.event.events.content.ContentEvent;

public class CommentRemoveEvent extends ContentEvent {
	/**
	 * Unlike Confluence's constructor, takes no event source.
	 */
	public CommentRemoveEvent(Object content) { super(content); }
}
