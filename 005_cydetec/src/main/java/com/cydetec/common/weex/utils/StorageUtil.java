/*
 * Picks a writable directory for saved files. It uses a child of "LJWeex" on external storage when
 * storage is mounted and write permission is granted, and otherwise a child of the app's internal
 * files directory. A fixed internal path is the last fallback.
 */
package com.cydetec.common.weex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.io.FileUtil;

import java.io.File;

public class StorageUtil {

    private static final String TAG = "StorageUtil";

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static final String PICTURE = "picture";

    private StorageUtil() {

    }

    /**
     * Example: with storage mounted and permission granted, PICTURE gives <external
     * root>/LJWeex/picture. If that directory still does not exist after checkAndMkdirs, the
     * /data/data/<package>/files/ path is returned, without the child folder.
     */
    public static File getPublicDirectory(Context context, String childPath) {
        File dir = isExternalStorageAvailable(context) ?
                new File(Environment.getExternalStorageDirectory() + "/LJWeex", childPath) : new File(context.getFilesDir(), childPath);
        FileUtil.checkAndMkdirs(dir.getPath());
        if (!dir.exists()) {
            String path = "/data/data/" + context.getPackageName() + "/files/";
            LogUtil.d(TAG, "Can't define system file directory! '" + path + "' will be used.");
            dir = new File(path);
        }
        return dir;
    }

    private static boolean isExternalStorageAvailable(Context context) {
        String state = "";
        try {
            state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                Log.w(TAG, "The external storage is not mounted");
                return false;
            }
        } catch (NullPointerException npe) {
            // state stays empty, storage is treated as unavailable
        } catch (IncompatibleClassChangeError icce) {
            // state stays empty, storage is treated as unavailable
        }
        // The state is still empty here only when a catch fired, which makes the result false. A
        // mounted state still needs the write permission.
        return Environment.MEDIA_MOUNTED.equals(state) && hasExternalStoragePermission(context);
    }

    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            Log.e(TAG, "No external storage permission");
            return false;
        }
    }
}
