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

    /** The size in MB of the app's cache directory. */
    public static double getCacheVolume() {
        return calFileSize(getCacheDirectory(com.cydetec.alliance.common.LibConfig.getContext())) / 1024d;
    }

    /** Deletes what the cache directory holds (on an io thread); emits whether all went. */
    public static rx.Observable<Boolean> clearCache() {
        return rx.Observable.fromCallable(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return deleteChildren(getCacheDirectory(com.cydetec.alliance.common.LibConfig.getContext()));
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    private static boolean deleteChildren(File dir) {
        boolean ok = true;
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File c : children) {
                if (c.isDirectory()) {
                    ok &= deleteChildren(c);
                }
                ok &= c.delete();
            }
        }
        return ok;
    }

    /** A new file in the cache directory for a photo the camera takes. */
    public static File getPhotoFile(Context cx) {
        File dir = new File(getCacheDirectory(cx), "photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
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

    /** Where the contract camera keeps its photos: "<external storage>/link/". */
    public static String getFootFileDir() {
        return android.os.Environment.getExternalStorageDirectory() + "/link/";
    }

    /** A photo of that directory by name. */
    public static String getFootFilePath(String name) {
        return getFootFileDir() + name;
    }
}
