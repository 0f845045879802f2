/*
 * Stand-in for the ActiveAndroid util class that the app calls for its e-mail check.
 */
package com.external.activeandroid.util;

import java.util.regex.Pattern;

public final class ReflectionUtils {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	private ReflectionUtils() {
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}
}
