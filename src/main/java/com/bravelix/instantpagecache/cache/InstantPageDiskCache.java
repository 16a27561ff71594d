/*
 * Stores rendered page HTML as UTF-8 files under the Confluence home. The directory path is built
 * from the page ID, the lowercased locale, the phone or desktop view, and the page version (only
 * for users who can edit, otherwise 0); the file name comes from a user hash. cacheContent and
 * cachedContent lock on the interned absolute path, so reads, writes and expiry checks of one file
 * don't interleave. A read deletes and skips a file that is more than a day old or older than the
 * global reset timestamp. resetCache() only moves that timestamp, while resetCache(page) and
 * cleanCache walk the tree removing files and empty directories.
 */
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
 * This class provides basic caching for Instant Page.
 */
public class InstantPageDiskCache
{
	//
	// Constants
	//

	protected static final String CACHE_DIR = "instant-page-cache";
	protected static final String PHONE_VIEW = "phone";
	protected static final String DESKTOP_VIEW = "desktop";
	protected static final String FILE_EXT = ".html";

	/**
	 * 1000 × 60 × 60 × 24 = 86,400,000 ms, one day.
	 */
	protected static final long CACHE_TIME_LIMIT_MILLISECONDS = 1000L/* milliseconds */ * 60L/* seconds */ * 60L/* minutes */ * 24L/* hours */;

	/**
	 * Set at class load, so files written before the class loaded count as stale on their first
	 * check.
	 */
	protected static long resetCacheTimestamp = new Date().getTime();

	public static void cacheContent(String content, AbstractPage abstractPage, Locale userLocale, boolean isPhone)
	{
		File cacheFile = cacheLocationWithUser(abstractPage, userLocale, isPhone);
		// Interning makes equal paths from separate calls yield the same String object, so they
		// share one lock.
		synchronized (cacheFile.getAbsolutePath().intern())
		{
			try
			{
				// Creates the version directory that will hold the user's file before writing it.
				File location = cacheLocationWithVersion(abstractPage, userLocale, isPhone);
				BravelixFile.ensurePathExists(location);
				BravelixFile.writeFileUTF8(content, cacheFile);
			}
			catch (IOException ex)
			{
				BravelixLog.logError("Failed to write page content cache at " + cacheFile.getAbsolutePath(), ex);
			}
		}
	}

	protected static File cacheLocation(AbstractPage abstractPage)
	{
		return cacheLocation(abstractPage.getIdAsString());
	}

	protected static File cacheLocation(long pageId)
	{
		return cacheLocation(Long.toString(pageId));
	}

	protected static File cacheLocation(String pageIdAsString)
	{
		return new File(cacheLocation(), pageIdAsString);
	}

	protected static File cacheLocationAdjustedForMobile(AbstractPage abstractPage, Locale userLocale, boolean isPhone)
	{
		return new File(cacheLocationAdjustedForLocale(abstractPage, userLocale), (isPhone ? PHONE_VIEW : DESKTOP_VIEW));
	}

	protected static File cacheLocationAdjustedForLocale(AbstractPage abstractPage, Locale userLocale)
	{
		return new File(cacheLocation(abstractPage), userLocale.toString().toLowerCase());
	}

	protected static File cacheLocation()
	{
		return new File(Confluence.getConfluenceHome(), CACHE_DIR);
	}

	protected static File cacheLocationWithUser(AbstractPage abstractPage, Locale userLocale, boolean isPhone)
	{
		int userHash;
		if (Confluence.isAnonymousUser())
		{
			// All anonymous users share the file "0.html" in a given version directory.
			userHash = 0;
		}
		else
		{
			// A user hash of -42 gives the file name "-42.html".
			userHash = Confluence.getConfluenceUser().hashCode();
		}
		return new File(cacheLocationWithVersion(abstractPage, userLocale, isPhone), Integer.toString(userHash) + FILE_EXT);
	}

	protected static File cacheLocationWithVersion(AbstractPage abstractPage, Locale userLocale, boolean isPhone)
	{
		int version;
		if (Confluence.canEdit(abstractPage))
		{
			// Users who can edit the page get a separate cache for each page version
			version = abstractPage.getVersion();
		}
		else
		{
			version = 0;
		}
		return new File(cacheLocationAdjustedForMobile(abstractPage, userLocale, isPhone), Integer.toString(version));
	}

	public static String cachedContent(AbstractPage abstractPage, Locale userLocale, boolean isPhone)
	{
		File cacheFile = cacheLocationWithUser(abstractPage, userLocale, isPhone);
		synchronized (cacheFile.getAbsolutePath().intern())
		{
			try
			{
				if (!cacheFile.exists())
				{
					return null;
				}
				// The expiry check may delete the file, hence the second existence test.
				checkCacheExpirationIgnoringSynchronization(cacheFile);
				if (!cacheFile.exists())
				{
					return null;
				}
				return BravelixFile.readFileUTF8(cacheFile);
			}
			catch (IOException ex)
			{
				BravelixLog.logError("Failed to read cached page content at " + cacheFile.getAbsolutePath(), ex);
				return null;
			}
		}
	}

	/**
	 * Callers must already hold the interned-path lock of cacheFile.
	 */
	protected static void checkCacheExpirationIgnoringSynchronization(File cacheFile)
	{
		if (cacheFile.lastModified() < getResetCacheTimestamp())
		{
			// Files written before the last call to resetCache() are stale
			BravelixFile.removeFile(cacheFile);
		}
		else
		{
			// Otherwise, clear out the cache file if it is too old
			long millisecondsOld = (new Date().getTime() - cacheFile.lastModified());
			if (millisecondsOld > CACHE_TIME_LIMIT_MILLISECONDS)
			{
				BravelixFile.removeFile(cacheFile);
			}
		}
	}

	protected synchronized static long getResetCacheTimestamp()
	{
		return resetCacheTimestamp;
	}

	protected static void cleanCache(File cacheFile, boolean forceExpiration)
	{
		// Skips "." and ".." entries so the walk never climbs back up or loops on itself.
		if (cacheFile.getName().equals(".") || cacheFile.getName().equals(".."))
		{
			return;
		}

		if (cacheFile.isDirectory())
		{
			for (File childFile : cacheFile.listFiles())
			{
				cleanCache(childFile, forceExpiration);
			}
			// Re-lists after the recursion because children may have just been removed, and
			// deletes the directory only once it is empty.
			if (cacheFile.listFiles().length == 0)
			{
				cacheFile.delete();
			}
		}
		else if (cacheFile.getAbsolutePath().endsWith(FILE_EXT))
		{
			// Uses the same interned-path lock as cacheContent and cachedContent, so a file is
			// never removed mid-read or mid-write.
			synchronized (cacheFile.getAbsolutePath().intern())
			{
				if (forceExpiration)
				{
					BravelixFile.removeFile(cacheFile);
				}
				else
				{
					checkCacheExpirationIgnoringSynchronization(cacheFile);
				}
			}
		}
	}

	public static void cleanCache()
	{
		// Applies only the normal age and reset-timestamp rules; fresh files survive.
		cleanCache(cacheLocation(), false);
	}

	public static boolean isPhone()
	{
		return isPhone(Confluence.getServletRequest());
	}

	public static boolean isPhone(HttpServletRequest servletRequest)
	{
		if (servletRequest == null)
		{
			return false;
		}
		String userAgentHeader = servletRequest.getHeader("user-agent");
		if (userAgentHeader == null)
		{
			return false;
		}
		String userAgent = userAgentHeader.toLowerCase();
		// Case-insensitive substring match; e.g. "Mozilla/5.0 (Linux; Android 14)" contains
		// "android" and counts as a phone.
		return userAgent.contains("iphone")
				|| userAgent.contains("ipod")
				|| userAgent.contains("android")
				|| userAgent.contains("windows phone");
	}

	/**
	 * This method will clear out all cache.
	 */
	public synchronized static void resetCache()
	{
		// Deletes nothing itself: older files are removed lazily by the next read or cleanCache
		// pass.
		resetCacheTimestamp = new Date().getTime();
	}

	public static void resetCache(long pageId, int version)
	{
		AbstractPage abstractPage = Confluence.getPageOrBlogPost(pageId);
		if (abstractPage == null)
		{
			return;
		}

		// The subtree cleaned next is chosen by the ID of the page returned here.
		abstractPage = Confluence.getPageVersion(abstractPage, version);
		resetCache(abstractPage);
	}

	public static void resetCache(AbstractPage abstractPage)
	{
		if (abstractPage == null)
		{
			return;
		}

		// Cleans only this page's subtree, removing all its files however new.
		cleanCache(cacheLocation(abstractPage), true);
	}

}
