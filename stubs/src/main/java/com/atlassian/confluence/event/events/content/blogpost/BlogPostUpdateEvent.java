// Stand-in for Confluence's BlogPostUpdateEvent.
package com.atlassian.confluence.event.events.content.blogpost;

import com.atlassian.confluence.pages.BlogPost;

public class BlogPostUpdateEvent extends BlogPostEvent {
	/**
	 * Confluence's constructor also takes an event source.
	 */
	public BlogPostUpdateEvent(BlogPost blogPost) { super(blogPost); }
}
