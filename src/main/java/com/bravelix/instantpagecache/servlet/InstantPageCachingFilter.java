/*
 * Serves Confluence page and blog post views from InstantPageCache, keyed by the content, the
 * request locale and whether the client is a phone. doFilter first checks the license and request
 * types, then getPage maps the request path to content by trying the display blog post, display
 * page and viewpage.action forms in that order. On a miss the rest of the chain renders into a
 * capturing wrapper, and that text is cached only on status 200. Unlicensed requests and requests
 * that match no content pass through untouched.
 */
package com.bravelix.instantpagecache.servlet;

import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.upm.license.storage.lib.ThirdPartyPluginLicenseStorageManager;
import com.bravelix.core.confluence.Confluence;
import com.bravelix.core.confluence.MarketplaceLicense;
import com.bravelix.core.util.BravelixDate;
import com.bravelix.core.util.BravelixString;
import com.bravelix.instantpagecache.cache.InstantPageCache;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.Calendar;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Sends cached version of page if we have one.
 */
public class InstantPageCachingFilter implements Filter {
	protected ThirdPartyPluginLicenseStorageManager thirdPartyPluginLicenseStorageManager;
	protected FilterConfig filterConfig = null;

	/**
	 * Matches /display/SPACE/YEAR/MONTH/DAY/Title, where substring(8) drops the eight characters
	 * of "/display", so "/display/KEY/a/b/c/T" leaves five tokens; fewer tokens or an unparseable
	 * date gives null, and extra tokens are ignored.
	 */
	protected AbstractPage checkDisplayBlogPost(String path) {
		if (path.startsWith("/display")) {
			path = path.substring(8);
			StringTokenizer st = new StringTokenizer(path, "/");
			if (st.countTokens() < 5) {
				return null;
			}
			String spaceKey = st.nextToken();
			String year = st.nextToken();
			String month = st.nextToken();
			String day = st.nextToken();
			Calendar date = null;
			try {
				date = BravelixDate.parseDateOnly(year + "/" + month + "/" + day);
			} catch (ParseException e) {
				return null;
			}
			// Path segments arrive URL-encoded, so the title is decoded before the lookup.
			String pageTitle = Confluence.urlDecode(st.nextToken());
			return Confluence.getBlogPost(spaceKey, pageTitle, date);
		}
		return null;
	}

	/**
	 * Needs at least two tokens after the prefix; a blog post path also satisfies this, which is
	 * why getPage tries checkDisplayBlogPost first.
	 */
	protected AbstractPage checkDisplayPage(String path) {
		if (path.startsWith("/display")) {
			path = path.substring(8);
			StringTokenizer st = new StringTokenizer(path, "/");
			if (st.countTokens() < 2) {
				return null;
			}
			String spaceKey = st.nextToken();
			String pageTitle = Confluence.urlDecode(st.nextToken());
			return Confluence.getPage(spaceKey, pageTitle);
		}
		return null;
	}

	/**
	 * pageId is the raw request parameter, null when the parameter is absent.
	 */
	protected AbstractPage checkViewPage(String pageId) {
		return Confluence.getPageOrBlogPost(pageId);
	}

	public void destroy() {
		// do nothing
	}

	/**
	 * Counts as licensed while BravelixDate.daysBetween from today to a fixed calendar day is
	 * positive, or else when a marketplace license exists and is valid.
	 */
	public boolean isLicensed() {
		return BravelixDate.daysBetween(BravelixDate.getToday(), BravelixDate.getCalendar(2015, 12, 31)) > 0
				|| (MarketplaceLicense.hasLicense(getThirdPartyPluginLicenseStorageManager()) && MarketplaceLicense
						.isValidLicense(getThirdPartyPluginLicenseStorageManager()));
	}

	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		// Non-HTTP and unlicensed requests go down the chain unchanged.
		if (!isLicensed() || !(servletRequest instanceof HttpServletRequest)
				|| !(servletResponse instanceof HttpServletResponse)) {
			filterChain.doFilter(servletRequest, servletResponse);
			return;
		}
		HttpServletRequest httpRequest = (HttpServletRequest) servletRequest;
		AbstractPage abstractPage = getPage(httpRequest);
		if (abstractPage == null) {
			filterChain.doFilter(servletRequest, servletResponse);
			return;
		}
		boolean isPhone = InstantPageCache.isPhone(httpRequest);
		String cachedPage = InstantPageCache.cachedContent(abstractPage, httpRequest.getLocale(), isPhone);
		// On a miss the chain writes into the wrapper instead of the real response; only a 200
		// status is stored, so error output is still sent but never cached.
		if (!BravelixString.isSet(cachedPage)) {
			CachingHttpServletResponseWrapper wrapper = new CachingHttpServletResponseWrapper(
					(HttpServletResponse) servletResponse);
			filterChain.doFilter(servletRequest, wrapper);
			cachedPage = wrapper.toString();
			if (wrapper.getStatus() == HttpServletResponse.SC_OK) {
				InstantPageCache.cacheContent(cachedPage, abstractPage, httpRequest.getLocale(), isPhone);
			}
		}
		// The hit and miss paths both end here, so on either path this filter writes the body
		// itself as text/html.
		servletResponse.setContentType("text/html");
		PrintWriter out = servletResponse.getWriter();
		out.write(cachedPage);
	}

	/**
	 * Strips the context path first, so a context "/wiki" turns "/wiki/display/KEY/T" into
	 * "/display/KEY/T", then stops at the first URL form that yields content.
	 */
	protected AbstractPage getPage(HttpServletRequest httpRequest) {
		String path = httpRequest.getRequestURI();
		if (path.startsWith(Confluence.getContextPath())) {
			path = path.substring(Confluence.getContextPath().length());
		}
		AbstractPage abstractPage = checkDisplayBlogPost(path);
		if (abstractPage == null) {
			abstractPage = checkDisplayPage(path);
		}
		if (abstractPage == null && path.startsWith("/pages/viewpage.action")) {
			abstractPage = checkViewPage(httpRequest.getParameter("pageId"));
		}
		return abstractPage;
	}

	public ThirdPartyPluginLicenseStorageManager getThirdPartyPluginLicenseStorageManager() {
		return thirdPartyPluginLicenseStorageManager;
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
	}

	/**
	 * Supplies the license storage manager read by isLicensed; until this is called the field is
	 * null.
	 */
	public void setThirdPartyPluginLicenseStorageManager(
			ThirdPartyPluginLicenseStorageManager thirdPartyPluginLicenseStorageManager) {
		this.thirdPartyPluginLicenseStorageManager = thirdPartyPluginLicenseStorageManager;
	}
}
