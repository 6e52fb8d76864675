/*
 * Paints the superclass's image first and then strokes a rounded rectangle over it, so the border
 * sits on top of the picture. The border's radius is stored both here and in the superclass by
 * setCornerRadius. Its width and colour exist only in this class's paint.
 */
package com.torneza.newlink.libcore.view.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/** The host's rounded image view (corner radius) with a border of its own width and colour. */
public class RoundedImageView extends com.telreza.imagechace.RoundedImageView {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBorderRect = new RectF();
    private float mBorderWidth;
    private float mCornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // Gives a default border radius of 6dp in pixels, for example 12 px at density 2. It lasts
        // until setCornerRadius is called.
        mCornerRadius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        super.setCornerRadius(radius);
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width starts at 0, so no border is drawn until setBorderWidth gets a positive value.
        if (mBorderWidth > 0) {
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // border inside the view. For example, width 4 on a 100x100 view gives the rect 2,2 to
            // 98,98.
            float half = mBorderWidth / 2;
            mBorderRect.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawRoundRect(mBorderRect, mCornerRadius, mCornerRadius, mBorderPaint);
        }
    }
}
