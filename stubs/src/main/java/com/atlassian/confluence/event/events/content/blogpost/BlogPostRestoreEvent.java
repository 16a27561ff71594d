// Stand-in for Confluence's BlogPostRestoreEvent.
package com.atlassian.confluence.event.events.content.blogpost;

import com.atlassian.confluence.pages.BlogPost;

public class BlogPostRestoreEvent extends BlogPostEvent {
	/**
	 * Confluence's constructor also takes an event source.
	 */
	public BlogPostRestoreEvent(BlogPost blogPost) { super(blogPost); }
}
