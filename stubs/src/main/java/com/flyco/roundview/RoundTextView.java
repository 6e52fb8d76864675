// Stand-in for FlycoRoundView's RoundTextView (refused here): a TextView on a rounded solid background.
package com.flyco.roundview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {
    private final GradientDrawable mBg = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBg.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        setBackground(mBg);
    }
}
