/*
 * Logs errors, with their throwable, at SEVERE level to the java.util.logging logger named
 * com.bravelix.
 */
package com.bravelix.core.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BravelixLog {
	protected static final Logger LOG = Logger.getLogger("com.bravelix");

	public static void logError(String message, Throwable error) {
		LOG.log(Level.SEVERE, message, error);
	}
}
