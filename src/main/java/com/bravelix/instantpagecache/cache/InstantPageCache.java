package com.bravelix.instantpagecache.cache;

import com.atlassian.confluence.pages.AbstractPage;
import com.bravelix.core.confluence.Confluence;
import com.bravelix.core.log.BravelixLog;
import com.bravelix.core.util.BravelixFile;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Disk cache of rendered page HTML under the Confluence home, one file per page, locale, view,
 * version bucket and viewer, laid out as
 * instant-page-cache/<pageId>/<locale>/<phone|desktop>/<version>/<userHash>.html.
 */
public class InstantPageCache {
	protected static final String CACHE_DIR = "instant-page-cache";
	protected static final String PHONE_VIEW = "phone";
	protected static final String DESKTOP_VIEW = "desktop";
	protected static final String FILE_EXT = ".html";
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms.
	 */
	protected static final long CACHE_TIME_LIMIT_MILLISECONDS = 24 * 60 * 60 * 1000L; // 24 hr
	/**
	 * Cache files last modified before this instant count as stale, so moving it forward
	 * invalidates every entry without touching the disk.
	 */
	protected static long resetCacheTimestamp = (new Date()).getTime();

	/**
	 * Cache the page content.
	 * @param pageContent The content to be cached
	 * @param page The page to save the cached content for
	 * @param locale The current locale saved so we can invalidate the cache for a given language
	 * @param isPhone boolean specifying whether or not this is a phone. This is important because the
	 * 	content is shown differently between mobile views, so we want to cache it differently too.
	 */
	public static void cacheContent(final String pageContent, AbstractPage page, final Locale locale, final boolean isPhone)
	{
		// The path is computed once, so the file that is locked is the same file that is written.
		final File cacheFile = cacheLocationWithUser(page, locale, isPhone);

		synchronized (cacheFile.getAbsolutePath().intern()) {
			try {
				File location = cacheLocationWithVersion(page, locale, isPhone);
				// Creates the version directory, which is the parent of cacheFile; the write would
				// fail without it.
				BravelixFile.ensurePathExists(location);
				BravelixFile.writeFileUTF8(pageContent, cacheFile);
			}
			catch (IOException e) {
				// A failed write is logged and swallowed, so the page still renders but is not
				// cached.
				BravelixLog.logError("Failed to write page content cache at " + cacheFile.getAbsolutePath(), e);
			}
		}
	}

	protected static File cacheLocation(final AbstractPage page) {
		return cacheLocation(page.getIdAsString());
	}
	
	protected static File cacheLocation(final long pageId) {
		return cacheLocation(Long.toString(pageId));
	}
	
	protected static File cacheLocation(final String pageIdAsString) {
		return new File(cacheLocation(), pageIdAsString);
	}
	
	protected static File cacheLocationAdjustedForMobile(AbstractPage page, final Locale locale, boolean isPhone) {
		return new File(cacheLocationAdjustedForLocale(page, locale), isPhone ? PHONE_VIEW : DESKTOP_VIEW);
	}

	protected static File cacheLocationAdjustedForLocale(AbstractPage page, final Locale locale) {
		// Lowercased, so en_US and en_us share one directory.
		return new File(cacheLocation(page), locale.toString().toLowerCase());
	}

	protected static File cacheLocation() {
		return new File(Confluence.getConfluenceHome(), CACHE_DIR);
	}
	
	protected static File cacheLocationWithUser(AbstractPage page, final Locale locale, boolean isPhone) {
		// All anonymous viewers share 0.html, and each signed-in user gets a file named by the
		// user object's hash code.
		int userHash = Confluence.isAnonymousUser() ? 0 : Confluence.getUser().hashCode();
		return new File(cacheLocationWithVersion(page, locale, isPhone), userHash + FILE_EXT);
	}

	protected static File cacheLocationWithVersion(AbstractPage page,
		final Locale locale, boolean isPhone)
	{
		// Editors get a per-version cache; all other viewers share version 0
		int version = Confluence.canEdit(page) ? page.getVersion() : 0;
		// Example: page 123, locale en_US, desktop, anonymous viewer who cannot edit gives
		// instant-page-cache/123/en_us/desktop/0, holding 0.html.
		return new File(
			cacheLocationAdjustedForMobile(page, locale, isPhone),
				Integer.toString(version));
	}

	/**
	 * With Instant Page Cache, page content is cached on disk, and then read from disk when needed.
	 *
	 * @param page The page to retrieve the cached content for.
	 * @param locale Language of the cached page that we want to retrieve, so we know if we've
	 * 	cached the content in the language that the user needs or not
	 * @param isPhone If the page is being viewed with a phone device. This is important
	 * 	because the page is rendered differently in desktop versus mobile browsers. If
	 * 	we didn't take it into account, it could confuse desktop users if they have been on their
	 * 	phones, or vice-versa.
	 * @return The content from the last page render, if it is locally cached. Else, null.
	 */
	public static String cachedContent(AbstractPage page,
		final Locale locale, final boolean isPhone)
	{
		File cacheFile = cacheLocationWithUser(page, locale, isPhone);
		synchronized (cacheFile.getAbsolutePath().intern()) {
			try {
				if (!cacheFile.exists()) return null;
				
				checkCacheExpirationIgnoringSynchronization(cacheFile);
				// The expiration check may have just deleted the file, so existence is tested
				// again before reading.
				if (!cacheFile.exists()) return null;

				return BravelixFile.readFileUTF8(cacheFile);
			}
			catch (IOException e) {
				BravelixLog.logError("Failed to read cached page content at " + cacheFile.getAbsolutePath(), e);
				return null;
			}
		}
	}

	/**
	 * Deletes the file if it predates the last full reset or is older than 24 hours. Callers are
	 * expected to hold the lock for this path already.
	 */
	protected static void checkCacheExpirationIgnoringSynchronization(File cacheFile) {
		if (cacheFile.lastModified() < getResetCacheTimestamp()) {
			BravelixFile.removeFile(cacheFile);
			return;
		}
		// Age in milliseconds. A file written 25 hours ago gives 90,000,000, which exceeds the
		// limit.
		long millisecondsOld = (new Date()).getTime() - cacheFile.lastModified();
		if (millisecondsOld > CACHE_TIME_LIMIT_MILLISECONDS) {
			BravelixFile.removeFile(cacheFile);
		}
	}

	/**
	 * Synchronized with resetCache() so readers see the latest reset timestamp.
	 */
	protected synchronized static long getResetCacheTimestamp() {
		return resetCacheTimestamp;
	}

	protected static void cleanCache(File cacheFile, boolean removeNow) {
		// Skipping dot entries keeps the recursion from climbing to a parent directory.
		if (cacheFile.getName().equals(".") || cacheFile.getName().equals("..")) return;

		if (cacheFile.isDirectory()) {
			for (File file : cacheFile.listFiles()) cleanCache(file, removeNow);
			// A directory is removed only once all its children are gone. A failed delete is
			// ignored.
			if (cacheFile.listFiles().length == 0) {
				// don't do anything if we can't delete the folder - we'll only save a bit of space
				cacheFile.delete();
			}
		}
		else if (cacheFile.getAbsolutePath().endsWith(FILE_EXT)) {
			// Only .html files are touched; any other file is left in place.
			synchronized (cacheFile.getAbsolutePath().intern()) {
				// removeNow deletes regardless of age. Otherwise only expired or pre-reset files
				// are removed.
				if (removeNow) BravelixFile.removeFile(cacheFile);
				else checkCacheExpirationIgnoringSynchronization(cacheFile);
			}
		}
	}

	public static void cleanCache() {
		cleanCache(cacheLocation(), false);
	}

	/**
	 * @return boolean indicating if the current request is from a mobile device or not
	 */
	public static boolean isPhone() {
		return isPhone(Confluence.getServletRequest());
	}

	/**
	 * Check a servlet request and so whether or not it's viewing the page from
	 * a mobile device or not
	 * 
	 * @param servletRequest HttpServletRequest object specifying the request to check
	 * @return boolean indicating if the provided servlet request is being refered from a
	 * 	mobile device or not
	 */
	public static boolean isPhone(HttpServletRequest servletRequest) {
		if (servletRequest == null) return false;
		String userAgentHeader = servletRequest.getHeader("user-agent");
		if (userAgentHeader == null) return false;
		String userAgent = userAgentHeader.toLowerCase();
		return (userAgent.contains("iphone") || userAgent.contains("ipod") || userAgent.contains("android")
			|| userAgent.contains("windows phone"));
	}

	/**
	 * Simply resets the cache so that it will be fully re-rendered on the next request
	 */
	synchronized public static void resetCache() {
		// A full reset is lazy: stale files are removed on their next read or by the next prune.
		resetCacheTimestamp = (new Date()).getTime();
	}

	public static void resetCache(long pageId, int version) {
		AbstractPage page = Confluence.getPageOrBlogPost(pageId);
		// An unknown page id removes nothing.
		if (page == null) return;
		// If the version lookup yields null, resetCache(AbstractPage) ignores it and nothing is
		// removed.
		page = Confluence.getPageVersion(page, version);
		resetCache(page);
	}

	public static void resetCache(AbstractPage page) {
		if (page == null) return;
		// Removes the page's whole directory tree at once, covering all locales, views, versions
		// and users.
		cleanCache(cacheLocation(page), true);
	}

}
