/*
 * Stand-in for ActiveAndroid's Log helper: passes each line on to android.util.Log.
 */
package com.external.activeandroid.util;

public final class Log {
	private Log() {
	}

	public static int d(String tag, String msg) {
		return android.util.Log.d(tag, String.valueOf(msg));
	}

	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, String.valueOf(msg));
	}
}
