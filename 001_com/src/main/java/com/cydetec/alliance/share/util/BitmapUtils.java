/*
 * Converts a bitmap to JPEG bytes under a size cap after first scaling it with BitmapUtil. It also
 * captures a View's drawing into a new bitmap, cutting off a margin on each side. The two compress
 * methods differ only in how they scale: one takes a single maximum size, the other a width and a
 * height limit.
 */
package com.cydetec.alliance.share.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public static byte[] compressBitmapToBytes(Bitmap source, int maxSize, int maxSizeK) {
        Bitmap result = BitmapUtil.scale(source, maxSize);
        // If scaling gives no bitmap, an empty array is returned, so callers must accept a
        // zero-length result.
        if (result == null) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int quality = 100;
            result.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // When maxSizeK is zero or negative, the quality-100 encoding is returned with no size
            // limit.
            if (maxSizeK > 0) {
                byte[] data = baos.toByteArray();
                // The size test counts whole kilobytes, so a limit of 20 accepts up to 21503
                // bytes. The first pass re-encodes at 100, and later passes drop to 90, 80 and so
                // on down to 0; after 0 the loop ends and returns that output even if it is still
                // too large. Example with a limit of 20: 30 KB at 100, 25 KB at 90, then 18 KB at
                // 80, which stops the loop and returns the 80 result.
                while (data.length / 1024 > maxSizeK && quality >= 0) {
                    baos.reset();
                    result.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    data = baos.toByteArray();
                    quality -= 10;
                }
            }
            return baos.toByteArray();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static byte[] compressBitmapToBytes(Bitmap source, int maxWidth, int maxHeight, int maxSizeK) {
        // Applies the same size cap as above after scaling within maxWidth and maxHeight.
        Bitmap result = BitmapUtil.scale(source, maxWidth, maxHeight);
        if (result == null) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int quality = 100;
            result.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            if (maxSizeK > 0) {
                byte[] data = baos.toByteArray();
                while (data.length / 1024 > maxSizeK && quality >= 0) {
                    baos.reset();
                    result.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    data = baos.toByteArray();
                    quality -= 10;
                }
            }
            return baos.toByteArray();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static Bitmap retrieveViewSnapshot(View view, int leftDecorWidth, int topDecorWidth,
                                              int rightDecorWidth, int bottomDecorWidth) {
        // The bitmap is the view size minus the margins; for example, a 1080x1920 view with a top
        // margin of 72 gives 1080x1848. A zero or negative result makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth() - leftDecorWidth - rightDecorWidth,
                view.getHeight() - topDecorWidth - bottomDecorWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the left and top margins moves those strips outside the bitmap; the right
        // and bottom strips fall past its edge and are clipped.
        canvas.translate(-leftDecorWidth, -topDecorWidth);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        view.draw(canvas);
        return bitmap;
    }
}
