// Stand-in for Confluence's AttachmentVersionRemoveEvent.
package com.atlassian.confluence.event.events.content.attachment;

import com.atlassian.confluence.event.events.content.ContentEvent;

public class AttachmentVersionRemoveEvent extends ContentEvent {
	/**
	 * Unlike Confluence's constructor, takes no event source.
	 */
	public AttachmentVersionRemoveEvent(Object content) { super(content); }
}
