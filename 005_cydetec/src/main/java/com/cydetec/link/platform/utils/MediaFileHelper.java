/*
 * Hands one file path to MediaScannerConnection, with the MIME type fixed to image/jpeg and no
 * completion callback, so gallery apps can list the file. A null path or context returns without
 * scanning.
 */
package com.cydetec.link.platform.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Lets the gallery apps see a picture the app saved. */
public class MediaFileHelper {

    private MediaFileHelper() {
    }

    public static void scanPhotos(String filePath, Context context) {
        if (filePath == null || context == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{filePath},
                new String[]{"image/jpeg"}, null);
    }
}
