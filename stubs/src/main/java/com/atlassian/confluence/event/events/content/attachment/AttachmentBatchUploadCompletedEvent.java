// Stand-in for Confluence's AttachmentBatchUploadCompletedEvent.
package com.atlassian.confluence.event.events.content.attachment;

import com.atlassian.confluence.event.events.content.ContentEvent;

public class AttachmentBatchUploadCompletedEvent extends ContentEvent {
	/**
	 * Unlike Confluence's constructor, this one takes no event source.
	 */
	public AttachmentBatchUploadCompletedEvent(Object content) { super(content); }
}
