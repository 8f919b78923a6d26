package com.zenrelix.util.gjl;

import java.io.File;

/**
 * Cache directory housekeeping.
 */
public class CacheMan {

	/**
	 * Deletes everything inside the directory, sub-directories included; the directory itself
	 * stays. A missing directory is left alone.
	 */
	public static void clearCache(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				clearCache(file);
			}
			file.delete();
		}
	}
}
