/*
 * Styles a TextView as a compact single-line label: 10sp grey centred text on a light grey box
 * with 4dp rounded corners. These are set after super, so they override the same attributes given
 * in XML.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** A small grey tag: grey text in a light grey rounded box. */
public class TagGray extends TextView {
    public TagGray(Context context) {
        this(context, null);
    }

    public TagGray(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTextColor(0xFF9297A6);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF2F3F5);
        // The 4dp radius is converted to px, for example 8px at density 2.
        bg.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(bg);
    }
}
