// Stand-in for Confluence's LikeRemovedEvent.
package com.atlassian.confluence.event.events.like;

import com.atlassian.confluence.event.events.content.ContentEvent;

public class LikeRemovedEvent extends ContentEvent {
	/**
	 * Confluence's constructor also takes an event source.
	 */
	public LikeRemovedEvent(Object content) { super(content); }
}
