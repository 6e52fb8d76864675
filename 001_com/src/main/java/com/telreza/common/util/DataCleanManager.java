package com.telreza.common.util;

import java.io.File;

/** Deletes files and folders. */
public class DataCleanManager {

	/** Deletes everything inside dir (dir itself stays); false when something could not go. */
	public static boolean deleteDirectory(File dir) {
		boolean ok = true;
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isDirectory()) {
						ok &= deleteDirectory(f);
					}
					ok &= f.delete();
				}
			}
		}
		return ok;
	}

	/** Deletes the file at path; true when it is gone. */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return !file.exists() || file.delete();
	}
}
