/*
 * Encodes a string into a square QR bitmap with ZXing, using UTF-8, error correction level H and
 * no quiet zone, and paints each module in the given colours. A logo can optionally be scaled over
 * the centre, and the short overload uses black on white with no logo. dip2px and px2dip share a
 * display density that is cached in a static field on first use.
 */
package com.torneza.newlink.libcore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码修改
 *
 */
public class QRCodeUtils {

    /**
     * 生成二维码
     */
    public static Bitmap syncEncodeQRCode(String url, int size) {
        int color = 0xff000000;
        int bkColor = 0xffffffff;
        Bitmap bitmap = null;
        bitmap = syncEncodeQRCode(url, size, color, bkColor, bitmap);
        return bitmap;
    }

    /**
     * 同步生成二维码
     *
     * @param content 生成二维码的内容
     * @param size    生成二维码的大小
     * @param color   巅部分的颜色
     * @param bkColor 底的颜色
     * @param logo    中心小图标，如果没有就传null
     */
    public static Bitmap syncEncodeQRCode(String content, int size, int color, int bkColor, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hint = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hint.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hint.put(EncodeHintType.MARGIN, 0);
            // Any failure, such as ZXing rejecting empty content or Bitmap.createBitmap rejecting
            // a non-positive size, ends in the catch and returns null instead of a bitmap.
            BitMatrix matrix = new MultiFormatWriter().encode(content,
                    BarcodeFormat.QR_CODE, size, size, hint);
            // The ARGB buffer is row-major: pixel (x, y) sits at y * size + x, which matches the
            // stride of size passed to setPixels.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * size + x] = color;
                    } else {
                        pixels[y * size + x] = bkColor;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            if (logo != null) {
                bitmap = addLogoToQRCode(bitmap, logo);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 在生成的二维码中间加入一个小logo
     */
    private static Bitmap addLogoToQRCode(Bitmap bitmap, Bitmap logo) {
        if (bitmap == null || logo == null) {
            return bitmap;
        }

        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        int logoW = logo.getWidth();
        int logoH = logo.getHeight();

        // Scales the logo to one fifth of the code width: a 500 px code with a 200 px logo gives
        // 0.5, so the logo is drawn 100 px wide, covering a small share that level H error
        // correction is meant to tolerate.
        float scaleFactor = bitmapW * 1.0f / 5 / logoW;
        Bitmap retBitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(retBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Scaling about the centre and then drawing at (bitmapW - logoW) / 2 keeps the scaled
            // logo centred, because the centre point does not move under the scale.
            canvas.scale(scaleFactor, scaleFactor, bitmapW / 2, bitmapH / 2);
            canvas.drawBitmap(logo, (bitmapW - logoW) / 2, (bitmapH - logoH) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            retBitmap = null;
        }
        return retBitmap;
    }

    /**
     * Density cache shared by both converters; 0 means not yet read, and the first context's
     * density is reused after that.
     */
    private static float scale;

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        if (scale == 0) {
            scale = context.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before the int cast rounds positive results to the nearest value: 10 dp at
        // density 2.75 is 27.5, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     */
    public static int px2dip(Context context, float pxValue) {
        if (scale == 0) {
            scale = context.getResources().getDisplayMetrics().density;
        }
        return (int) (pxValue / scale + 0.5f);
    }
}
