/*
 * Both sinks are made on first call, then reused, and write into one in-memory buffer, so nothing
 * written through them reaches the wrapped response.
 */
package com.bravelix.instantpagecache.servlet;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Holds back what a page renders, through its writer or its output stream, so that toString()
 * gives it and the filter writes it once.
 */
public class CachingHttpServletResponseWrapper extends HttpServletResponseWrapper {
	/**
	 * Bytes from the stream arrive here at once, but text from the writer arrives only when the
	 * writer flushes.
	 */
	protected final ByteArrayOutputStream content = new ByteArrayOutputStream();
	protected PrintWriter writer;
	protected ServletOutputStream outputStream;

	public CachingHttpServletResponseWrapper(HttpServletResponse response) {
		super(response);
	}

	@Override
	public ServletOutputStream getOutputStream() {
		if (outputStream == null) {
			outputStream = new ServletOutputStream() {
				@Override
				public void write(int b) {
					content.write(b);
				}

				@Override
				public boolean isReady() {
					// Writes go into memory and never block, so the stream is always ready.
					return true;
				}

				@Override
				public void setWriteListener(WriteListener writeListener) {
				}
			};
		}
		return outputStream;
	}

	@Override
	public PrintWriter getWriter() throws UnsupportedEncodingException {
		if (writer == null) {
			// The writer keeps the character encoding in force at its first call, while toString()
			// reads the encoding again when it decodes.
			writer = new PrintWriter(new OutputStreamWriter(content, getCharacterEncoding()));
		}
		return writer;
	}

	@Override
	public String toString() {
		if (writer != null) writer.flush();
		try {
			return content.toString(getCharacterEncoding());
		}
		catch (UnsupportedEncodingException e) {
			return content.toString();
		}
	}
}
