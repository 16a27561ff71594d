// Stand-in for Confluence's BlogPostCreateEvent.
package com.atlassian.confluence.event.events.content.blogpost;

import com.atlassian.confluence.pages.BlogPost;

public class BlogPostCreateEvent extends BlogPostEvent {
	/**
	 * Confluence's constructor also takes an event source.
	 */
	public BlogPostCreateEvent(BlogPost blogPost) { super(blogPost); }
}
