/*
 * Builds absolute paths for the app's storage folders once, in a static initializer, by joining
 * the external storage root with a "fxh" home folder and its subfolders. Other code reads the
 * public static strings; nothing here creates the directories.
 */
package com.telreza.imagechace;

import android.os.Environment;

import java.io.File;

public class DirConfig {

	private static final String HOME_DIR = "fxh";
	private static final String DOWNLOAD_DIR = "downloadcache";
	private static final String IMAGE_CACHE_DIR = "imagecache";
	private static final String VOICE_ORDER="voice_order";
	private static final String PDA_CACHE = "pda";
	private static final String FILE_CACHE_DIR = "filecache";

	// 外部存储根目录/fxh
	public static String homeDir ;
	// 外部存储根目录/fxh/imagecache
	public static String imageCacheDir ;
	public static String downloadDir ;
	public static String voiceDir ;
	public static String pdaFileCache;
	
	static {
		String sdcardDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		homeDir = sdcardDir + File.separator + HOME_DIR;
		imageCacheDir = homeDir + File.separator + IMAGE_CACHE_DIR;
		downloadDir = homeDir + File.separator + DOWNLOAD_DIR;
		voiceDir = homeDir + File.separator + VOICE_ORDER;
		// The pda cache nests two levels deep, as home/pda/filecache.
		pdaFileCache = homeDir +File.separator + PDA_CACHE + File.separator + FILE_CACHE_DIR;
	}

}
