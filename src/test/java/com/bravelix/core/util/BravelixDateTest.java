/*
 * Checks that daysBetween counts calendar days rather than 24-hour spans, and that parseDateOnly
 * accepts only yyyy/MM/dd.
 */
package com.bravelix.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class BravelixDateTest {
	@Test
	public void daysBetweenCountsCalendarDaysAcrossADaylightSavingChange() {
		Calendar changeDay = Calendar.getInstance(TimeZone.getTimeZone("Europe/Berlin"));
		changeDay.clear();
		changeDay.set(2024, Calendar.MARCH, 31);
		Calendar nextDay = (Calendar) changeDay.clone();
		nextDay.add(Calendar.DAY_OF_MONTH, 1); // 23 hours later
		// Dividing 23 hours by a whole day would give 0; mapping each date to UTC midnight gives
		// 1, or -1 backwards.
		assertEquals(1, BravelixDate.daysBetween(changeDay, nextDay));
		assertEquals(-1, BravelixDate.daysBetween(nextDay, changeDay));
		// A month and year boundary also counts as one day, since only the date fields are read.
		assertEquals(1, BravelixDate.daysBetween(BravelixDate.getCalendar(2015, 12, 31), BravelixDate.getCalendar(2016, 1, 1)));
	}

	@Test
	public void parseDateOnlyReadsYearMonthDayAndRejectsAnythingElse() throws Exception {
		Calendar day = BravelixDate.parseDateOnly("2024/03/01");
		assertEquals(2024, day.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, day.get(Calendar.MONTH));
		assertEquals(1, day.get(Calendar.DAY_OF_MONTH));
		try {
			// Text that does not match the pattern throws ParseException.
			BravelixDate.parseDateOnly("Release+Notes/2024/03");
			fail();
		}
		catch (ParseException expected) {
		}
	}
}
