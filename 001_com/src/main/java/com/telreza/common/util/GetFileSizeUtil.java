package com.telreza.common.util;

import java.io.File;
import java.text.DecimalFormat;

/** Sizes of files and folders, and their display text. */
public class GetFileSizeUtil {
	private static GetFileSizeUtil instance;

	public static synchronized GetFileSizeUtil getInstance() {
		if (instance == null) {
			instance = new GetFileSizeUtil();
		}
		return instance;
	}

	/** Bytes of a file, or of everything inside a folder; 0 when it does not exist. */
	public long getFileSize(File f) {
		if (f == null || !f.exists()) {
			return 0;
		}
		if (f.isFile()) {
			return f.length();
		}
		long size = 0;
		File[] list = f.listFiles();
		if (list != null) {
			for (File c : list) {
				size += getFileSize(c);
			}
		}
		return size;
	}

	/** "0B", "512B", "1.50K", "2.00M", "1.00G". */
	public String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		if (size == 0) {
			return "0B";
		} else if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "K";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "M";
		}
		return df.format((double) size / 1073741824) + "G";
	}
}
