/*
 * Stand-in for Tencent MTA statistics (an analytics service): records nothing.
 */
package com.tencent.stat;

public class StatConfig {
	public static void setDebugEnable(boolean enable) {
	}
}
