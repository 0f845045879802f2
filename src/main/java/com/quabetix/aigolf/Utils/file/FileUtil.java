/*
 * Creates a folder path on demand and leaves an existing one untouched.
 */
package com.quabetix.aigolf.Utils.file;

import java.io.File;

public class FileUtil {
	/** Makes the folder, with its parents, where it is missing. */
	public static void ensureDir(String dirPath) {
		File dir = new File(dirPath);
		// The exists check means a folder that is already there is left as it is.
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
