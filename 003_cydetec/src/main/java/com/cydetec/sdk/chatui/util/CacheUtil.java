/*
 * Makes the chat_image directory under the app cache dir and sizes the disk and memory caches for
 * chat images, clamping the disk size between fixed bounds.
 */
package com.cydetec.sdk.chatui.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.StatFs;

import java.io.File;

/** Sizes of the chat image caches. */
public class CacheUtil {
    private static final long MIN_DISK_CACHE = 5L * 1024 * 1024;
    private static final long MAX_DISK_CACHE = 50L * 1024 * 1024;

    public static File createChatImageDiskCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "chat_image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 2% of the disk, between 5 and 50 MB. */
    public static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // A 16 GB volume gives about 327 MB, clamped down to 50 MB; a 200 MB volume gives 4
            // MB, raised to 5 MB.
            size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50;
        } catch (IllegalArgumentException ignored) {
            // no stats: the minimum
        }
        return Math.max(Math.min(size, MAX_DISK_CACHE), MIN_DISK_CACHE);
    }

    /** An eighth of the app's memory class. */
    public static int calculateMemoryCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the memory class falls back to 64 MB, which gives an 8 MB
        // cache.
        int memoryClass = am == null ? 64 : am.getMemoryClass();
        return 1024 * 1024 * memoryClass / 8;
    }
}
