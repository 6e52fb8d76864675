// Stand-in for the maker's common UI library (com.cydetec.common.ui.view.CommonDashLine, not served):
// a horizontal dashed line across the view.
package com.cydetec.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CommonDashLine extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CommonDashLine(Context context) {
        this(context, null);
    }

    public CommonDashLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(d);
        mPaint.setPathEffect(new DashPathEffect(new float[]{3 * d, 2 * d}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(0, y, getWidth(), y, mPaint);
    }
}
