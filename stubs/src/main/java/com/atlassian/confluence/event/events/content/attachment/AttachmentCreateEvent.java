// Stand-in for Confluence's AttachmentCreateEvent.
package com.atlassian.confluence.event.events.content.attachment;

import com.atlassian.confluence.event.events.content.ContentEvent;

public class AttachmentCreateEvent extends ContentEvent {
	/**
	 * Unlike Confluence's constructor, takes no event source.
	 */
	public AttachmentCreateEvent(Object content) { super(content); }
}
