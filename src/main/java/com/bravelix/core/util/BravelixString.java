package com.bravelix.core.util;

public class BravelixString {
	/**
	 * @return whether the text holds at least one character
	 */
	public static boolean isSet(String text) {
		return text != null && !text.isEmpty();
	}
}
