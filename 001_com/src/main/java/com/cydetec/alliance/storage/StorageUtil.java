package com.cydetec.alliance.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.cydetec.common.utils.io.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 管理和存储程序创建的文件的实用程序
 */
public final class StorageUtil {
    private static final String TAG = "StorageUtil";

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static final String LINK_AD_DIR = "ad_";
    public static final String LINK_PIC = "LinkPic";

    private StorageUtil() {
    }

    /**
     * 返回系统丢弃的缓存目录。方法通过以下顺序决定获取目录的适当路径：
     * <ol>
     * <li/>如果有可用的外部存储和应用程序具有WRITE_EXTERNAL_STORAGE权限，返回外部存储目录：
     * {@link android.content.Context#getExternalCacheDir() Context.getExternalCacheDir()}
     * cache directory retrieved by call </li>
     * <li/>不,来自系统的默认内部缓存目录由
     * {@link android.content.Context#getCacheDir() Context.getCacheDir()}
     * </li>
     * <li/>否则，为了向后兼容性，将返回一个硬编码的目录.
     * {@code "/data/data/[app_package_name]/cache/"}
     * </ol>
     *
     * @param context Application context
     * @return 应用程序缓存目录（File）。
     */
    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }


    /**
     * 返回系统丢弃的缓存目录。方法通过以下顺序决定获取目录的适当路径：
     * <ol>
     * <li/>如果有可用的外部存储和应用程序具有WRITE_EXTERNAL_STORAGE权限，返回外部存储目录：
     * {@link Context#getExternalCacheDir() Context.getExternalCacheDir()}
     * cache directory retrieved by call </li>
     * <li/>不,来自系统的默认内部缓存目录由
     * {@link Context#getCacheDir() Context.getCacheDir()}
     * </li>
     * <li/>否则，为了向后兼容性，将返回一个硬编码的目录.
     * {@code "/data/data/[app_package_name]/cache/"}
     * </ol>
     *
     * @param context     Application context
     * @param preferExternal Pass {@code true} if it is possible to use external storage system directory
     *                       as preferable cache directory.
     *                       Otherwise pass {@code false} then files in application cache directory will
     *                       be deleted when application removed.
     * @return <b>Cannot be null.</b>
     * Returns for example <i>/sdcard/Android/data/com.app/cache</i> or <i>/sdcard/Android/data/com.app/files</i>
     * or <i>/data/data/com.app</i>
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {

        // Order is external cache (only if mounted, permitted and preferred), then internal cache,
        // then a hard-coded path, so the result is never null. Storage availability is checked
        // before preferExternal, so its log lines appear even when external storage is not wanted.
        File appCacheDir = null;
        if (isExternalStorageAvailable(context) && preferExternal) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Log.d(TAG, "Can't define system cache directory! '" + cacheDirPath + "' will be used.");
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }


    /**
     * 返回系统丢弃的缓存目录。方法通过以下顺序决定获取目录的适当路径：
     * <ol>
     * <li/>如果有可用的外部存储和应用程序具有WRITE_EXTERNAL_STORAGE权限，返回外部存储目录：
     * {@link Context#getExternalCacheDir() Context.getExternalCacheDir()}
     * cache directory retrieved by call </li>
     * <li/>不,来自系统的默认内部缓存目录由
     * {@link Context#getCacheDir() Context.getCacheDir()}
     * </li>
     * <li/>否则，为了向后兼容性，将返回一个硬编码的目录.
     * {@code "/data/data/[app_package_name]/cache/"}
     * </ol>
     * 为了在目录中加载或创建子目录（返回目录+childDir）。
     * 每个返回的目录都是标准的目录路径。
     *
     * @param c        Application context
     * @param childDir a folder's name
     * @return 缓存目录路径。 例如 <i>/sdcard/Android/data/com.app/cache/childDir</i>
     */
    public static File getCacheDirectory(Context c, String childDir) {

        // Always prefers external storage. For example, childDir "img" gives <cache>/img, created
        // if absent.
        File cacheDirectory = getCacheDirectory(c, true);
        cacheDirectory = new File(cacheDirectory, childDir);
        FileUtil.checkAndMkdirs(cacheDirectory.getPath());
        return cacheDirectory;
    }


    /**
     * 返回公共文件目录。方法通过以下顺序决定获取目录的适当路径：
     * <ol>
     * <li/>如果有可用的外部存储和应用程序具有WRITE_EXTERNAL_STORAGE权限，返回外部存储根目录下的 Link 目录</li>
     * <li/> not, 从系统获取默认内部文件目录：
     * {@link Context#getFilesDir() Context.getFilesDir()}
     * </li>
     * </ol>
     * 为了在目录中加载或创建子目录（返回目录+childFileDir）。
     * 若目录不存在，则返回 {@code "/data/data/[app_package_name]/files/"}。
     *
     * @param childFileDir a folder's name
     * @return 文件目录路径。 例如 <i>/sdcard/Link/childFileDir</i>
     */
    public static File getLinkPublicDirectory(Context c, String childFileDir) {
        // The external branch uses a "Link" folder under the storage root, not an app-specific
        // directory. For example, LINK_AD_DIR gives <external root>/Link/ad_.
        File fileDirectory = null;
        if (isExternalStorageAvailable(c)) {
            String externalFileDirPath = Environment.getExternalStorageDirectory() + "/Link";
            fileDirectory = new File(externalFileDirPath, childFileDir);
        } else {
            fileDirectory = new File(c.getFilesDir(), childFileDir);
        }
        FileUtil.checkAndMkdirs(fileDirectory.getPath());
        // If the directory still does not exist after the create attempt, the files root is
        // returned without childFileDir, so callers may get the parent instead of the requested
        // folder.
        if (!fileDirectory.exists()) {
            String cacheDirPath = "/data/data/" + c.getPackageName() + "/files/";
            Log.d(TAG, "Can't define system file directory! '" + cacheDirPath + "' will be used.");
            fileDirectory = new File(cacheDirPath);
        }
        return fileDirectory;
    }

    /**
     * 返回当前设备相机照片的外部存储路径。
     *
     * @return empty string if external storage isn't available
     * or returns path of the external storage.
     */
    public static String getPhoneExternalCameraPhotosPath(Context c) {
        // Returns only the path string "<DCIM>/Camera". Nothing is created or checked for
        // existence.
        if (!isExternalStorageAvailable(c)) {
            return "";
        }
        @SuppressWarnings("deprecation")
        String dcimPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getPath() + "/";
        return dcimPath + "Camera";
    }

    /**
     * Returns directory to cache.
     *
     * @return null if there isn't sdcard
     * or returns the path of the directory.
     */
    private static File getExternalCacheDir(Context c) {

        File dataDirectory = c.getExternalCacheDir();
        if (dataDirectory == null) {
            Log.w(TAG, "unable to get external cache dir");
            return null;
        }
        // ".nomedia" is written only when this call creates the directory; an existing directory
        // is returned unchanged. A failure to write it is logged and ignored.
        if (!dataDirectory.exists()) {
            if (!dataDirectory.mkdirs()) {
                Log.w(TAG, "Unable to create external cache directory");
                return null;
            }
            try {
                // ".nomedia" file keeps media scanners from indexing this directory.
                new File(dataDirectory, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i(TAG, "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return dataDirectory;
    }

    /**
     * Returns directory to save files.
     *
     * @return null if there isn't sdcard
     * or returns the path of the directory.
     */
    private static File getExternalFilesDir(Context c) {

        File dataDirectory = c.getExternalFilesDir(null);
        if (dataDirectory == null) {
            Log.w(TAG, "unable to get external files dir");
            return null;
        }
        // Same creation rule as getExternalCacheDir: ".nomedia" only on first creation, and a
        // failed mkdirs returns null so callers fall back.
        if (!dataDirectory.exists()) {
            if (!dataDirectory.mkdirs()) {
                Log.w(TAG, "Unable to create external files directory");
                return null;
            }
            try {
                // ".nomedia" file keeps media scanners from indexing this directory.
                new File(dataDirectory, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i(TAG, "Can't create \".nomedia\" file in application external files directory");
            }
        }
        return dataDirectory;
    }

    /**
     * Methods checks that SDCard is mounted (MEDIA_MOUNTED state)
     * and that the app has the external storage permission.
     *
     * @return True if the external storage is available. False otherwise.
     */
    private static boolean isExternalStorageAvailable(Context c) {

        String state;
        try {
            state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                Log.w(TAG, "The external storage is not mounted");
                return false;
            }
        } catch (NullPointerException | IncompatibleClassChangeError e) { // Environment#getExternalStorageState() can throw NPE
            // Clearing the state makes the final comparison fail, so an exception counts as
            // unavailable storage.
            state = "";
        }
        // The permission is checked only once storage is known to be mounted.
        return Environment.MEDIA_MOUNTED.equals(state) && hasExternalStoragePermission(c);
    }

    private static boolean hasExternalStoragePermission(Context c) {

        // Granted if either this app or, during an IPC call, the calling process holds the
        // permission.
        int perm = c.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Log.e(TAG, "No external storage permission");
        return false;
    }

    /**
     * Returns directory to save files.
     *
     * @return external files directory if available, otherwise the internal files directory
     * or the hard-coded {@code "/data/data/[app_package_name]/files/"}.
     */
    public static File getFilesDirectory(Context context) {

        // Same fallback order as getCacheDirectory, but external storage is always preferred when
        // available. The result is never null.
        File filesDir = null;
        if (isExternalStorageAvailable(context)) {
            filesDir = getExternalFilesDir(context);
        }
        if (filesDir == null) {
            filesDir = context.getFilesDir();
        }
        if (filesDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/files/";
            Log.d(TAG, "Can't define system file directory! '" + cacheDirPath + "' will be used.");
            filesDir = new File(cacheDirPath);
        }
        return filesDir;
    }


}
