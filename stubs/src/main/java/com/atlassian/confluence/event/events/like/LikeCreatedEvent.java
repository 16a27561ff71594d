// Stand-in for Confluence's LikeCreatedEvent.
package com.atlassian.confluence.event.events.like;

import com.atlassian.confluence.event.events.content.ContentEvent;

public class LikeCreatedEvent extends ContentEvent {
	/**
	 * Confluence's constructor also takes an event source.
	 */
	public LikeCreatedEvent(Object content) { super(content); }
}
