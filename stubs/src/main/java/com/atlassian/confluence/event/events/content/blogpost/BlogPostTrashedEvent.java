// Stand-in for Confluence's BlogPostTrashedEvent.
package com.atlassian.confluence.event.events.content.blogpost;

import com.atlassian.confluence.pages.BlogPost;

public class BlogPostTrashedEvent extends BlogPostEvent {
	/**
	 * Confluence's constructor also takes an event source.
	 */
	public BlogPostTrashedEvent(BlogPost blogPost) { super(blogPost); }
}
