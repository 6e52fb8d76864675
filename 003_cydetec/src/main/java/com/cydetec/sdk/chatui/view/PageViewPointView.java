package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A page indicator dot: filled when selected. */
public class PageViewPointView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageViewPointView(Context context) {
        this(context, null);
    }

    public PageViewPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A dot of 6dp with 3dp to each side, the size callers get when they add it without layout params. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dot = Math.round(6 * getResources().getDisplayMetrics().density);
        int margin = Math.round(3 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(dot + 2 * margin, widthMeasureSpec), resolveSize(dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(isSelected() ? 0xFF3072F6 : 0xFFCCCCCC);
        float r = Math.min(getWidth() - 6 * getResources().getDisplayMetrics().density, getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }
}
