// Stand-in for the maker's com.cydetec.common.ui.view.CommonTextView: a plain TextView.
package com.cydetec.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CommonTextView extends TextView {
    public CommonTextView(Context context) {
        super(context);
    }

    public CommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
