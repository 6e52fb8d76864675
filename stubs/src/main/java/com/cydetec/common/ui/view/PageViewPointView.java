// Stand-in for the maker's UI library page dot (com.cydetec.common.ui.view.PageViewPointView), which
// its ImageBrowser lines up under the pager: a dot drawn filled blue when selected, grey otherwise.
package com.cydetec.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageViewPointView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageViewPointView(Context context) {
        this(context, null);
    }

    public PageViewPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new android.view.ViewGroup.MarginLayoutParams(size, size));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(isSelected() ? 0xFF3072F6 : 0xFFCCCCCC);
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }
}
