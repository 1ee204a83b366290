package com.mellerel.framework.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringUtil {

	/**
	 * Decodes Base64 text into a UTF-8 string (e.g. the JSON in osdk_ticket).
	 */
	public static String deBase64fromString(String text) {
		// Base64.DEFAULT accepts line breaks in the text. Text that isn't valid Base64 throws
		// IllegalArgumentException.
		return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
