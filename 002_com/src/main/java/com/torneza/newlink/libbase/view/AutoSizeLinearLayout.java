package com.torneza.newlink.libbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose rows in one table take the height of the tallest: setMinimumHeight from the
 * caller, measured as usual otherwise.
 */
public class AutoSizeLinearLayout extends LinearLayout {

    public AutoSizeLinearLayout(Context context) {
        super(context);
    }

    public AutoSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
