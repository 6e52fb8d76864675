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

    public void setStrokeColor(int color) {
        mBg.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
    }
}
