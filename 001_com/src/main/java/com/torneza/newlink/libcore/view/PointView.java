/*
 * Draws one filled circle and uses View's selected state as its only state, so setSelected alone
 * switches the colour.
 */
package com.torneza.newlink.libcore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A page-indicator dot: white when selected, grey otherwise. */
public class PointView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6dp, e.g. 18 pixels at density 3.0, with half of that as the margin on each side, so
        // dots in a row sit 6dp apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.leftMargin = lp.rightMargin = size / 2;
        setLayoutParams(lp);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Redraws so onDraw picks the colour from the new state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(isSelected() ? Color.WHITE : Color.GRAY);
        // The radius is half the smaller side, so the dot stays round in a view that is not
        // square.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
    }
}
