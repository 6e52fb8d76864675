/*
 * Draws one round indicator dot, 6dp square with 3dp side margins, and redraws it whenever its
 * selected state changes. The fill is opaque white when selected and half-alpha white otherwise.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A page-indicator dot: white when selected, half-transparent white otherwise.
 */
public class PointView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;

    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating. At density 2.75, 16.5
        // becomes 17.
        mSize = (int) (6 * density + 0.5f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mSize, mSize);
        lp.leftMargin = lp.rightMargin = (int) (3 * density + 0.5f);
        // Setting the params here gives the dot its size and margins even when it is added in code
        // without params. The params are of the LinearLayout kind.
        setLayoutParams(lp);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // onDraw reads isSelected, so the view must be invalidated or the new colour only shows on
        // some later redraw.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps mSize unless the parent asks for an exact size or sets a maximum below
        // it.
        setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(isSelected() ? Color.WHITE : 0x80FFFFFF);
        // The radius is half the shorter side, so a non-square size still draws a circle that fits
        // inside the view.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
    }
}
