package com.cydetec.alliance.common.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders the plug-ins write pictures and files to.
 */
public class FileStorageUtil {

    /**
     * A folder of that name in the app's external pictures folder (its internal files folder when
     * there is no external storage); made when missing.
     */
    public static File getLinkPublicDirectory(Context context, String name) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
