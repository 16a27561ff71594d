// Stand-in for Confluence's AttachmentUpdateEvent.
package com.atlassian.confluence.event.events.content.attachment;

import com.atlassian.confluence.event.events.content.ContentEvent;

public class AttachmentUpdateEvent extends ContentEvent {
	/**
	 * Unlike Confluence's constructor, takes no event source.
	 */
	public AttachmentUpdateEvent(Object content) { super(content); }
}
