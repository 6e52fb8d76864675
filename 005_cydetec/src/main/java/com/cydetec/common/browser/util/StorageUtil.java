package com.cydetec.common.browser.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.io.FileUtil;

import java.io.File;

/**
 * 存储相关类
 */
public class StorageUtil {
    private static final String TAG = "StorageUtil";
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String CWB_PIC = "CWBPic";

    private StorageUtil() {
    }

    /**
     * Gets the directory for storing the given type of public files. If external storage is not
     * available this falls back to internal storage. If the directory cannot be created, the
     * app's default files path is returned.
     */
    @NonNull
    public static File getCwbPublicDirectory(@NonNull Context context,
                                             @NonNull String type) {
        // The external path is <external root>/LJComWebBrowser/<type>; without it the path is
        // <filesDir>/<type>.
        final File file;
        if (isExternalStorageAvailable(context)) {
            file = new File(Environment.getExternalStorageDirectory()
                    + "/LJComWebBrowser", type);
        } else {
            file = new File(context.getFilesDir(), type);
        }
        // 文件夹创建不成功时，打印默认路径
        FileUtil.checkAndMkdirs(file.getPath());
        // If the directory still does not exist after mkdirs, a hard-coded files path for this
        // package is returned instead. That path's own existence is not checked.
        if (!file.exists()) {
            String defaultPath = "/data/data/" + context.getPackageName()
                    + "/files/";
            LogUtil.d(TAG, "Can't define system file directory! '" + defaultPath
                    + "' will be used.");
            return new File(defaultPath);
        }
        return file;
    }

    /**
     * Returns true if external storage for photos is available.
     */
    private static boolean isExternalStorageAvailable(Context context) {
        String state;
        // A NullPointerException or IncompatibleClassChangeError from the state query leaves the
        // state empty, which makes this method return false.
        try {
            state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                Log.w(TAG, "The external storage is not mounted");
                return false;
            }
        } catch (NullPointerException | IncompatibleClassChangeError e) {
            state = "";
        }
        // The mounted check has already passed by now, so only the write permission decides the
        // result.
        if (Environment.MEDIA_MOUNTED.equals(state)
                && hasExternalStoragePermission(context)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if external storage permission is granted, otherwise false.
     */
    private static boolean hasExternalStoragePermission(Context context) {
        // This succeeds if either the calling process or this app holds the permission.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Log.e(TAG, "No external storage permission");
        return false;
    }
}
