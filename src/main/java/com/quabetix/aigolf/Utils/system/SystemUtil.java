/*
 * Reads another installed package's version code from the PackageManager.
 */
package com.quabetix.aigolf.Utils.system;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {
	/** The versionCode of an installed package, or 0 when it is not installed. */
	public static int getAppVersion(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
