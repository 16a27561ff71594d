/*
 * Brackets each identifier from SafeId between clock readings taken just before and after the
 * call, which bound the number it must end with.
 */
package com.bravelix.core.util;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bravelix.instantpagecache.HostTestCase;

import java.util.Calendar;

import org.junit.Test;

public class SafeIdTest extends HostTestCase {
	@Test
	public void globalSafeIdIsNewAtEachCallAndIsTheDaysSinceItsBaseDateAndTheCentisecondsOfTheDay() {
		// Centiseconds since midnight UTC: milliseconds over 10, modulo the 8,640,000 in a day.
		long before = System.currentTimeMillis() / 10 % (24 * 60 * 60 * 100L);
		String first = SafeId.globalSafeId("id-");
		String second = SafeId.globalSafeId("id-");
		long after = System.currentTimeMillis() / 10 % (24 * 60 * 60 * 100L);
		assertNotEquals(first, second);
		// The expected prefix is the number of whole days from SafeId's base date to today,
		// counted by daysBetween.
		String day = "id-" + BravelixDate.daysBetween(SafeId.getBaseDate(), Calendar.getInstance());
		long centiseconds = Long.parseLong(first.substring(day.length()));
		assertTrue(first.startsWith(day) && centiseconds >= before && centiseconds <= after);
	}

	@Test
	public void localSafeIdIsItsPrefixAndTheMillisecondsOfTheDay() {
		// The same bracket in milliseconds, modulo the 86,400,000 in a day.
		long before = System.currentTimeMillis() % (24 * 60 * 60 * 1000L);
		String id = SafeId.localSafeId("local-");
		long after = System.currentTimeMillis() % (24 * 60 * 60 * 1000L);
		long milliseconds = Long.parseLong(id.substring("local-".length()));
		assertTrue(id.startsWith("local-") && milliseconds >= before && milliseconds <= after);
	}
}
