/*
 * A LinearLayout whose constructors each call init, which sets a horizontal orientation.
 */
package com.cydetec.link.platform.newmain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GestureResultLayout extends LinearLayout {

    public GestureResultLayout(Context context) {
        super(context);
        init();
    }

    public GestureResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GestureResultLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GestureResultLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Runs after super, so it replaces any orientation read from XML attributes; later
        // setOrientation calls can still change it.
        setOrientation(HORIZONTAL);
    }
}
