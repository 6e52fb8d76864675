// Stand-in for the maker's com.cydetec.common.utils.base.BitmapUtil: bitmap scaling and JPEG compression.
package com.cydetec.common.utils.base;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class BitmapUtil {
    private BitmapUtil() {
    }

    /** Scales the bitmap so its longer side is at most maxSize px. */
    public static Bitmap scale(Bitmap source, int maxSize) {
        if (source == null) return null;
        int w = source.getWidth(), h = source.getHeight();
        int longer = Math.max(w, h);
        if (longer <= maxSize || longer == 0) return source;
        float r = maxSize / (float) longer;
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(w * r)), Math.max(1, Math.round(h * r)), true);
    }

    /**
     * Scales to at most maxSize px, then compresses as JPEG, lowering the quality until the result
     * holds at most maxKb kilobytes (or the quality floor is reached).
     */
    public static byte[] compressBitmapToBytes(Bitmap bitmap, int maxSize, int maxKb) {
        if (bitmap == null) return null;
        Bitmap scaled = scale(bitmap, maxSize);
        int quality = 100;
        byte[] out;
        do {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            out = bos.toByteArray();
            quality -= 10;
        } while (out.length > maxKb * 1024 && quality > 0);
        return out;
    }

    /** The image file decoded and scaled so that its longer side is at most maxSize; null if unreadable. */
    public static Bitmap getBitmapFromFile(String path, int maxSize) {
        if (path == null) {
            return null;
        }
        Bitmap b = android.graphics.BitmapFactory.decodeFile(path);
        return b == null ? null : scale(b, maxSize);
    }

    /** Writes the bitmap to dir/fileName (the folder is made when missing); false when it cannot. */
    public static boolean saveBitmapToFile(String dir, String fileName, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null || dir == null || fileName == null) {
            return false;
        }
        java.io.File folder = new java.io.File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(folder, fileName))) {
            return bitmap.compress(format, 100, out);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The bitmap re-encoded as JPEG at falling quality until it is at most maxKb (0: no limit). */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        if (bitmap == null || maxKb <= 0) {
            return bitmap;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        Bitmap result = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result != null ? result : bitmap;
    }
}
