package com.bravelix.core.confluence;

import com.atlassian.confluence.host.Host;
import com.atlassian.confluence.host.HostTimeZone;
import com.atlassian.confluence.host.HostUser;
import com.atlassian.confluence.pages.AbstractPage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

/**
 * The plug-in's facade on its host: each call asks the host, and nothing is held here.
 */
public class Confluence {
	protected static Host host() {
		return Host.current();
	}

	public static File getConfluenceHome() {
		return host().getHome();
	}

	public static boolean isAnonymousUser() {
		return getConfluenceUser() == null;
	}

	public static HostUser getUser() {
		return getConfluenceUser();
	}

	/**
	 * @return the signed-in user, or null for an anonymous one
	 */
	public static HostUser getConfluenceUser() {
		return host().getUser();
	}

	public static boolean canEdit(AbstractPage page) {
		return host().canEdit(page);
	}

	public static AbstractPage getPageOrBlogPost(long pageId) {
		return host().getPage(pageId);
	}

	/**
	 * @return the page of a request's pageId, or null when it is missing or not a number
	 */
	public static AbstractPage getPageOrBlogPost(String pageId) {
		try {
			return getPageOrBlogPost(Long.parseLong(pageId));
		}
		catch (NumberFormatException e) {
			return null;
		}
	}

	public static AbstractPage getPageVersion(AbstractPage page, int version) {
		return host().getPageVersion(page.getId(), version);
	}

	public static AbstractPage getPage(String spaceKey, String title) {
		return host().getPage(spaceKey, title);
	}

	public static AbstractPage getBlogPost(String spaceKey, String title, Calendar day) {
		return host().getBlogPost(spaceKey, title, day);
	}

	/**
	 * Decodes a URL part as UTF-8, with + for a space.
	 */
	public static String urlDecode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static HttpServletRequest getServletRequest() {
		return host().getRequest();
	}

	public static String getContextPath() {
		return host().getContextPath();
	}

	public static HostTimeZone getSystemTimeZone() {
		return host().getSystemTimeZone();
	}
}
