// Stand-in for Confluence's BlogPostEvent: a content event about a blog post.
package com.atlassian.confluence.event.events.content.blogpost;

import com.atlassian.confluence.event.events.content.ContentEvent;
import com.atlassian.confluence.pages.BlogPost;

public class BlogPostEvent extends ContentEvent {
	public BlogPostEvent(BlogPost blogPost) {
		super(blogPost);
	}

	public BlogPost getBlogPost() {
		return (BlogPost) getContent();
	}
}
