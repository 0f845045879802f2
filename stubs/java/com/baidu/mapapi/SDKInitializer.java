/*
 * Stand-in for the Baidu map SDK's start-up call: there is nothing to start here.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
