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
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (maxKb > 0 && bytes.length > maxKb * 1024 && quality >= 10);
        return bytes;
    }

    /** The bitmap as a JPEG (quality 100) in Base64 without line breaks; null for a null bitmap. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }

    /** The bitmap as a JPEG of the quality in Base64 without line breaks; null for a null bitmap. */
    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }
}
