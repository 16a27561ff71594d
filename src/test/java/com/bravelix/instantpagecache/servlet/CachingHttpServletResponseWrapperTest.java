package com.bravelix.instantpagecache.servlet;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class CachingHttpServletResponseWrapperTest {
	/** A response whose only answer, its character encoding, is UTF-8. */
	protected final HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
		getClass().getClassLoader(), new Class[] { HttpServletResponse.class }, (proxy, method, args) -> "UTF-8");

	@Test
	public void holdsBackWhatIsWrittenThroughTheWriterOrTheStream() throws Exception {
		CachingHttpServletResponseWrapper writer = new CachingHttpServletResponseWrapper(response);
		writer.getWriter().write("<p>Caf\u00e9 \u20ac</p>");
		assertEquals("<p>Caf\u00e9 \u20ac</p>", writer.toString());

		CachingHttpServletResponseWrapper stream = new CachingHttpServletResponseWrapper(response);
		stream.getOutputStream().write("<p>Caf\u00e9 \u20ac</p>".getBytes(StandardCharsets.UTF_8));
		assertEquals("<p>Caf\u00e9 \u20ac</p>", stream.toString());
	}
}
