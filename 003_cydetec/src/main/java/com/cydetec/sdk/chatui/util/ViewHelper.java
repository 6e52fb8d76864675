package com.cydetec.sdk.chatui.util;

import android.view.View;
import android.widget.TextView;

/**
 * View lookups without casts.
 */
public class ViewHelper {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }

    /** The width the text view needs for its current text on one line (px). */
    public static int getWidth(TextView textView) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(spec, spec);
        return textView.getMeasuredWidth();
    }
}
