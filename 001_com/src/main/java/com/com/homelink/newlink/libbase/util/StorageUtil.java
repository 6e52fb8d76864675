/*
 * Resolves app directories on external or internal storage. External storage counts as usable only
 * when it is mounted and the write-storage permission is held; otherwise each lookup falls back to
 * internal storage. The cache and public-directory lookups end with a hard-coded /data/data path.
 * getExternalCacheDir creates the external cache folder, with a .nomedia marker, when the folder
 * is missing.
 */
package com.com.homelink.newlink.libbase.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.cydetec.common.utils.io.FileUtil;

import java.io.File;
import java.io.IOException;

public final class StorageUtil {
    private static final String TAG = StorageUtil.class.getSimpleName();
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static final String LINK_PIC = "LinkPic";

    private StorageUtil() {
    }

    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    /**
     * 获取系统缓存目录
     *
     * @param context
     * @param preferExternal
     * @return
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        // If preferExternal is false, storage is unmounted or permission is missing, the external
        // step is skipped and context.getCacheDir() is used.
        if (isExternalStorageAvailable(context) && preferExternal) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            // Last resort when the internal cache is also null. The path is built from the package
            // name, and the folder is not created here.
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Log.d(TAG, "Can't define system cache directory! '" + cacheDirPath + "' will be used.");
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * 获取文件目录
     *
     * @param cacheDir 文件子目录
     * @return
     */
    public static File getLinkPublicDirectory(Context context, String cacheDir) {
        File appCacheDir;
        if (isExternalStorageAvailable(context)) {
            // The external path is <external root>/Link/<cacheDir>: cacheDir LinkPic gives
            // .../Link/LinkPic.
            appCacheDir = new File(Environment.getExternalStorageDirectory() + "/Link", cacheDir);
        } else {
            appCacheDir = new File(context.getFilesDir(), cacheDir);
        }
        FileUtil.checkAndMkdirs(appCacheDir.getPath());
        // If creation failed, the internal files path is returned without the subdirectory, so
        // callers can get a folder other than the one requested.
        if (!appCacheDir.exists()) {
            String fileDirPath = "/data/data/" + context.getPackageName() + "/files/";
            Log.d(TAG, "Can't define system file directory! '" + fileDirPath + "' will be used.");
            appCacheDir = new File(fileDirPath);
        }
        return appCacheDir;
    }

    /**
     * 获取外部拍照目录
     *
     * @return
     */
    public static String getPhoneExternalCameraPhotosPath(Context context) {
        // An empty string, not null, signals that there is no external storage.
        if (!isExternalStorageAvailable(context)) {
            return "";
        }
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getPath() + "/";
        return path + "Camera";
    }


    private static File getExternalCacheDir(Context context) {
        File appCacheDir = context.getExternalCacheDir();
        if (appCacheDir != null) {
            if (!appCacheDir.exists()) {
                // A failed mkdirs returns null, so getCacheDirectory falls back to the internal
                // cache.
                if (!appCacheDir.mkdirs()) {
                    Log.w(TAG, "Unable to create external cache directory");
                    return null;
                }
                try {
                    // .nomedia tells the media scanner to skip this folder; failure to create it
                    // is only logged.
                    new File(appCacheDir, ".nomedia").createNewFile();
                } catch (IOException e) {
                    Log.i(TAG, "Can't create \".nomedia\" file in application external cache directory");
                }

            }
        } else {
            Log.w(TAG, "unable to get external cache dir");
        }
        return appCacheDir;
    }

    /**
     * Returns true when external storage is available and permission for writing into the external
     * storage is already granted.
     *
     * @param context the calling context
     * @return true when a external sotrage is available for caches
     */
    private static boolean isExternalStorageAvailable(Context context) {
        String state;
        try {
            state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                Log.w(TAG, "The external storage is not mounted");
                return false;
            }
        } catch (NullPointerException | IncompatibleClassChangeError ex) {
            // If getExternalStorageState throws one of these, the empty state makes the method
            // return false.
            state = "";
        }

        return Environment.MEDIA_MOUNTED.equals(state) &&
                hasExternalStoragePermission(context);
    }

    private static boolean hasExternalStoragePermission(Context context) {
        // checkCallingOrSelfPermission checks the permission for the current process, or for the
        // caller during an IPC call.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            Log.e(TAG, "No external storage permission");
            return false;
        }
    }

}
