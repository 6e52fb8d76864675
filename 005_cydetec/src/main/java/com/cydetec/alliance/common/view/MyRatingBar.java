package com.cydetec.alliance.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/** A star bar the user sets (whole stars, 3 unless the layout says otherwise). */
public class MyRatingBar extends RatingBar {
    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStepSize(1f);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "numStars") == null) {
            setNumStars(3);
        }
    }
}
