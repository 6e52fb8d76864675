package com.torneza.newlink.libcore.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.torneza.newlink.libcore.config.LibConfig;

import java.io.File;

/**
 * Folders where the plug-in keeps photos and chat files.
 */
public class PathUtils {

    private static File baseDir() {
        Context context = LibConfig.getContext();
        File dir = context != null ? context.getExternalFilesDir(null) : null;
        if (dir == null && context != null) {
            dir = context.getFilesDir();
        }
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory();
        }
        return dir;
    }

    private static String ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Folder of photos taken by the camera. */
    public static String getPhoneExternalCamaraPhotosPath() {
        return ensure(new File(baseDir(), "camera"));
    }

    /** Path, without extension, of a file named name in the chat folder. */
    public static String getChatFilePath(String name) {
        return ensure(new File(baseDir(), "chat")) + "/" + name;
    }

    /** Tells the media scanner about a new photo. */
    public static void scanPhotos(String path, Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
