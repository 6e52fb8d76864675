package com.cydetec.alliance.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.view.WaterMarkBg;

import java.util.HashMap;
import java.util.Map;

/**
 * The agent's watermark: the user code drawn as faint grey text, tiled over a view's background so
 * screenshots carry it.
 */
public class WaterMarkUtil {
    private static final int TEXT_COLOR = 0x1A000000;
    private static final int DEGREE = -20;
    private static final Map<String, Bitmap> CACHE = new HashMap<>();

    /** A bitmap of the label (cached per label); null for an empty label. */
    public static synchronized Bitmap getWatermarkBitmap(Context context, String label) {
        if (TextUtils.isEmpty(label)) {
            return null;
        }
        Bitmap cached = CACHE.get(label);
        if (cached != null) {
            return cached;
        }
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(TEXT_COLOR);
        paint.setTextSize(14 * density);
        Rect bounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), bounds);
        int w = Math.max(1, bounds.width() + (int) (4 * density));
        int h = Math.max(1, bounds.height() + (int) (4 * density));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(label, 2 * density - bounds.left, 2 * density - bounds.top, paint);
        CACHE.put(label, bitmap);
        return bitmap;
    }

    /** Puts the label's tiled watermark, over white, behind the view; nothing for an empty label. */
    public static void setWatermarkBitmapBackground(Context context, View view, String label) {
        if (context == null || view == null || TextUtils.isEmpty(label)) {
            return;
        }
        view.setBackground(new WaterMarkBg(context, label, Color.WHITE, DEGREE));
    }
}
