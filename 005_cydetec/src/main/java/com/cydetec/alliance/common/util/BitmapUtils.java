package com.cydetec.alliance.common.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: save to a file, compress under a size limit, recycle.
 */
public class BitmapUtils {

    /** Writes the bitmap to dir/fileName (making dir); true when written. */
    public static boolean saveBitmapToFile(String dir, String fileName, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null || dir == null || fileName == null) {
            return false;
        }
        File d = new File(dir);
        if (!d.exists() && !d.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(d, fileName))) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtil.w("BitmapUtils", "save failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * JPEG bytes of the bitmap, scaled so its longer side is at most maxSide px, with the quality
     * lowered step by step until the bytes are at most maxKb KB (or quality 10 is reached).
     */
    public static byte[] compressBitmapToBytes(Bitmap bitmap, int maxSide, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = bitmap;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSide > 0 && longer > maxSide) {
            float f = maxSide / (float) longer;
            scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * f)), Math.max(1, (int) (bitmap.getHeight() * f)), true);
        }
        int quality = 100;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (maxKb > 0 && bytes.length > maxKb * 1024 && quality >= 10);
        return bytes;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
