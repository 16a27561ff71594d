package com.bravelix.instantpagecache;

import com.atlassian.confluence.host.Host;
import com.atlassian.upm.license.storage.lib.ThirdPartyPluginLicenseStorageManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Date;
import java.util.Scanner;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Starts one host for all tests as the README's start command does, on a free port, and empties
 * the cache and the licence store before each test.
 */
public abstract class HostTestCase {
	protected static final String IPHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 17_0 like Mac OS X)";
	protected static Host host;

	@BeforeClass
	public static void startHost() throws Exception {
		if (host == null) host = Host.start(new File("pages.txt"), Files.createTempDirectory("home").toFile(), 0);
	}

	@Before
	public void emptyCacheAndLicenceStore() throws Exception {
		license(null);
		if (cache().exists()) {
			try (Stream<Path> files = Files.walk(cache().toPath())) {
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		// File times lag the clock by a few milliseconds: keep new files clear of any earlier reset.
		Thread.sleep(20);
	}

	protected static void license(Date expiry) {
		((ThirdPartyPluginLicenseStorageManager) host.getComponent("thirdPartyPluginLicenseStorageManager"))
			.setLicenseExpiryDate(expiry);
	}

	protected static void licensed() {
		license(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L));
	}

	/**
	 * @return the page's HTML, or "HTTP " and the status when it is not 200
	 */
	protected static String get(String path, String userAgent) throws IOException {
		URL url = new URL("http://localhost:" + host.getPort() + Host.CONTEXT_PATH + path);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestProperty("Accept-Language", "en-US");
		if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
		if (connection.getResponseCode() != 200) return "HTTP " + connection.getResponseCode();
		try (InputStream in = connection.getInputStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	protected static File cache() {
		return new File(host.getHome(), "instant-page-cache");
	}

	protected static File cached(long pageId, String view, int version, String user) {
		int userHash = user == null ? 0 : user.hashCode();
		return new File(cache(), pageId + "/en_us/" + view + "/" + version + "/" + userHash + ".html");
	}
}
