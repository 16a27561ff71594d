// Stand-in for Confluence's BlogPost: a page posted on a day, which is part of its address.
package com.atlassian.confluence.pages;

public class BlogPost extends AbstractPage {
	protected final String day;

	/**
	 * @param day the posting day as yyyy/MM/dd
	 */
	public BlogPost(long id, String spaceKey, String day, String title, String body) {
		super(id, spaceKey, title, body);
		this.day = day;
	}

	public String getDay() {
		return day;
	}
}
