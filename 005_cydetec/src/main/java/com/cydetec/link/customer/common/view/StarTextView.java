/*
 * Sets a field title that, when required, ends with a star coloured red by a span, while the title
 * text keeps the view's own colour.
 */
package com.cydetec.link.customer.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/** A field title of the input forms: a required field's title ends with a red star. */
public class StarTextView extends TextView {
    public StarTextView(Context context) {
        super(context);
    }

    public StarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpecialText(CharSequence text, boolean required) {
        // A null text becomes empty, so a required field with no title shows only the red star.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (required) {
            // The span starts at the old length, so it covers only the star: for "姓名" it spans 2
            // to 3, and EXCLUSIVE_EXCLUSIVE keeps text added later at either edge out of the red.
            int start = builder.length();
            builder.append("*");
            builder.setSpan(new ForegroundColorSpan(Color.RED), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }
}
