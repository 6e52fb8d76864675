// Stand-in for com.ke.live.compose.widget.LTextView (the maker's live SDK, not served):
// a TextView with a rounded solid background and stroke.
package com.ke.live.compose.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class LTextView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public LTextView(Context context) {
        this(context, null);
    }

    public LTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(background);
    }

    public void setRadius(float radius) {
        background.setCornerRadius(radius);
    }

    public void setSolidAndStrokeColor(int solidColor, int strokeColor) {
        background.setColor(solidColor);
        background.setStroke(1, strokeColor);
    }
}
