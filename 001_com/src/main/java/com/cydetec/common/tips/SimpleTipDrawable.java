/*
 * Draws a red anti-aliased circle as a tip marker, with an intrinsic width and height that reach
 * the circle's right and bottom edges.
 */
package com.cydetec.common.tips;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SimpleTipDrawable extends AbstractTipDrawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint mPaint;
    private float cx;
    private float cy;
    private float radius;

    public SimpleTipDrawable() {
        // The defaults give a circle centred at (10, 10) with radius 10, so the intrinsic size is
        // 20 by 20.
        this(10, 10, 10);
    }

    public SimpleTipDrawable(float cx, float cy, float radius) {
        this.cx = cx;
        this.cy = cy;
        this.radius = radius;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setColor(Color.RED);
    }

    @Override
    public int getIntrinsicWidth() {
        // Rounds up so a fractional edge is not clipped; for example, cx 5.5 and radius 3 give
        // ceil(8.5) = 9.
        return (int) Math.ceil(cx + radius);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.ceil(cy + radius);
    }

    @Override
    public void drawContent(Canvas canvas) {

    }

    @Override
    public void drawBackground(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 7292, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, mPaint);
    }
}
