package com.cydetec.alliance.common.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the alliance library.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap to dir/fileName (dir made when missing) at full quality; false when the
     * bitmap is null or the file cannot be written.
     */
    public static boolean saveBitmapToFile(String dir, String fileName, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null || dir == null || fileName == null) {
            return false;
        }
        File directory = new File(dir);
        if (!directory.exists() && !directory.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(directory, fileName));
            boolean ok = bitmap.compress(format, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /** Frees the bitmap's memory unless it is null or already recycled. */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
