// Stand-in for Confluence's AbstractPage: one version of a page or blog post in the host's store.
package com.atlassian.confluence.pages;

public abstract class AbstractPage implements Cloneable {
	protected final long id;
	protected final String spaceKey;
	protected final String title;
	protected int version = 1;
	protected String body;

	protected AbstractPage(long id, String spaceKey, String title, String body) {
		this.id = id;
		this.spaceKey = spaceKey;
		this.title = title;
		this.body = body;
	}

	/**
	 * The next version of this page, with another body.
	 */
	public AbstractPage nextVersion(String body) throws CloneNotSupportedException {
		AbstractPage next = (AbstractPage) clone();
		next.version = version + 1;
		next.body = body;
		return next;
	}

	public long getId() {
		return id;
	}

	public String getIdAsString() {
		return Long.toString(id);
	}

	public int getVersion() {
		return version;
	}

	public String getSpaceKey() {
		return spaceKey;
	}

	public String getTitle() {
		return title;
	}

	public String getBodyAsString() {
		return body;
	}
}
