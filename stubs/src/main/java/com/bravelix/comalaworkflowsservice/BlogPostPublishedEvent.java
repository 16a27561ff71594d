// Stand-in for the workflow service's BlogPostPublishedEvent: a blog post was published.
package com.bravelix.comalaworkflowsservice;

import com.atlassian.confluence.pages.BlogPost;
import com.atlassian.event.Event;

public class BlogPostPublishedEvent extends Event {
	protected final BlogPost blogPost;

	public BlogPostPublishedEvent(BlogPost blogPost) {
		this.blogPost = blogPost;
	}

	public BlogPost getBlogPost() {
		return blogPost;
	}
}
