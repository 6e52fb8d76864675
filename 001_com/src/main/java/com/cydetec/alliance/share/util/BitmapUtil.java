/*
 * Bitmap helpers for sharing. The two scale methods shrink an image while keeping its aspect ratio
 * and never enlarge it. getDefThumb turns the app icon into a bitmap.
 */
package com.cydetec.alliance.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 分享用图片工具
 */
public class BitmapUtil {

    /**
     * 等比缩小到长边不超过 maxSize; 已经不超过时原图返回, source 为 null 时返回 null
     */
    public static Bitmap scale(Bitmap source, int maxSize) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int longSide = Math.max(w, h);
        // A non-positive maxSize means no limit. Example: 2000x1000 with maxSize 500 gives a ratio
        // of 0.25 and a 500x250 result.
        if (maxSize <= 0 || longSide <= maxSize) {
            return source;
        }
        float ratio = maxSize / (float) longSide;
        // Math.max(1, …) keeps a very thin image from rounding a side down to 0, which
        // createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(w * ratio)), Math.max(1, Math.round(h * ratio)), true);
    }

    /**
     * 等比缩小到宽不超过 maxWidth 且高不超过 maxHeight; 已经不超过时原图返回, source 为 null 时返回 null
     */
    public static Bitmap scale(Bitmap source, int maxWidth, int maxHeight) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        // The smaller of the two ratios wins so that both limits hold, and a non-positive limit is
        // ignored. Example: 1200x800 with limits 600x600 gives min(0.5, 0.75) = 0.5, so the result
        // is 600x400.
        float ratio = 1f;
        if (maxWidth > 0 && w > maxWidth) {
            ratio = Math.min(ratio, maxWidth / (float) w);
        }
        if (maxHeight > 0 && h > maxHeight) {
            ratio = Math.min(ratio, maxHeight / (float) h);
        }
        if (ratio >= 1f) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(w * ratio)), Math.max(1, Math.round(h * ratio)), true);
    }

    /**
     * 默认的分享缩略图: 应用图标
     */
    public static Bitmap getDefThumb(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        // An icon that is not a plain bitmap is drawn onto a new ARGB bitmap; a side with no
        // intrinsic size gets 96 pixels.
        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 96;
        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 96;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return bitmap;
    }
}
