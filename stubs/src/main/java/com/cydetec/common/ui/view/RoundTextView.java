// Stand-in for the maker's com.cydetec.common.ui.view.RoundTextView: a TextView on a rounded solid background.
package com.cydetec.common.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

public class RoundTextView extends CommonTextView {
    private final GradientDrawable mBg = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBg.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        setBackground(mBg);
    }

    public void setBgColor(int color) {
        mBg.setColor(color);
    }

    private int mStrokeWidth = -1;

    public RoundTextView setStrokeColor(int color) {
        mStrokeColor = color;
        mBg.setStroke(mStrokeWidth >= 0 ? mStrokeWidth : Math.max(1, (int) getResources().getDisplayMetrics().density), color);
        return this;
    }

    private int mStrokeColor;

    public RoundTextView setStrokeWidth(int width) {
        mStrokeWidth = width;
        mBg.setStroke(width, mStrokeColor);
        return this;
    }

    private boolean mFill;
    private boolean mAutoColor;
    private float mStrokeAlpha = 1f;

    /** Fill: the background takes the text colour (see setAutoColor). */
    public RoundTextView setFill(boolean fill) {
        mFill = fill;
        applyAutoColor();
        return this;
    }

    /** Auto colour: background and stroke follow the text colour. */
    public RoundTextView setAutoColor(boolean autoColor) {
        mAutoColor = autoColor;
        applyAutoColor();
        return this;
    }

    public RoundTextView setCornerRadius(float radius) {
        mBg.setCornerRadius(radius);
        return this;
    }

    /** The alpha (0-1) of the automatic background and stroke. */
    public RoundTextView setStrokeAlpha(float alpha) {
        mStrokeAlpha = alpha;
        applyAutoColor();
        return this;
    }

    private void applyAutoColor() {
        if (!mAutoColor) {
            return;
        }
        int color = getCurrentTextColor();
        int faded = (Math.round(255 * mStrokeAlpha) << 24) | (color & 0xffffff);
        mBg.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), faded);
        mBg.setColor(mFill ? faded : 0);
    }
}
