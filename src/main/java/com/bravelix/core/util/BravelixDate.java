package com.bravelix.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class BravelixDate {
	/**
	 * @return the whole calendar days from the first day to the second, each read in its own
	 *         time zone, so a daylight-saving change does not shorten or lengthen a day
	 */
	public static int daysBetween(Calendar from, Calendar to) {
		return (int) (epochDay(to) - epochDay(from));
	}

	protected static long epochDay(Calendar calendar) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		return utc.getTimeInMillis() / (24 * 60 * 60 * 1000L);
	}

	/**
	 * @return the start of today
	 */
	public static Calendar getToday() {
		Calendar today = Calendar.getInstance();
		return getCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * @param month 1 for January to 12 for December
	 */
	public static Calendar getCalendar(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar;
	}

	/**
	 * @param date a day as yyyy/MM/dd
	 */
	public static Calendar parseDateOnly(String date) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		format.setLenient(false);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(format.parse(date));
		return calendar;
	}
}
