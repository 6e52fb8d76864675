package com.cydetec.alliance.common.util;

import android.content.Context;

import com.cydetec.alliance.storage.StorageUtil;

import java.io.File;

/**
 * File-size helpers for uploads.
 */
public class FileCacheUtil {

    /** The app's cache directory (see StorageUtil.getCacheDirectory). */
    public static File getCacheDirectory(Context cx) {
        return StorageUtil.getCacheDirectory(cx);
    }

    /** The size in KB of a file, or of everything under a folder; 0 for a missing file. */
    public static float calFileSize(File file) {
        return sizeOf(file) / 1024f;
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                total += sizeOf(c);
            }
        }
        return total;
    }
}
