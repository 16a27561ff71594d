// Stand-in for Confluence's AttachmentRemoveEvent.
package com.atlassian.confluence.event.events.content.attachment;

import com.atlassian.confluence.event.events.content.ContentEvent;

public class AttachmentRemoveEvent extends ContentEvent {
	/**
	 * Unlike Confluence's constructor, takes no event source.
	 */
	public AttachmentRemoveEvent(Object content) { super(content); }
}
