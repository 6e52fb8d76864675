/*
 * One process-wide instance holds the mark text. setMark on it affects every caller's draw, which
 * writes the text at the canvas's top-left corner.
 */
package com.ke.common.live.widget.tabs.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** Draws an optional mark text (e.g. a test build's label) over the tabs; nothing while it is unset. */
public final class MarkHelper {
    private static MarkHelper sInstance;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mark;

    private MarkHelper(Context context) {
        // Red at alpha 0x40 out of 0xFF, about a quarter opaque, at 10dp, e.g. 30px at density 3.
        paint.setColor(Color.argb(0x40, 0xFF, 0, 0));
        paint.setTextSize(10 * context.getResources().getDisplayMetrics().density);
    }

    public static synchronized MarkHelper getInstance(Context context) {
        if (sInstance == null) {
            // Only the first caller's context is used, and only for its display density.
            sInstance = new MarkHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void draw(Canvas canvas) {
        if (mark == null || mark.isEmpty()) {
            return;
        }
        // Placing the baseline at -ascent puts the top of the text at y 0.
        canvas.drawText(mark, 0, -paint.ascent(), paint);
    }
}
