// Stand-in for the maker's UI library (com.cydetec.common.ui, not served): a horizontal progress bar.
package com.cydetec.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CommonHorizontalProgressBar extends ProgressBar {
    public CommonHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public CommonHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        setIndeterminate(false);
    }

    public void setMaxValue(int max) {
        setMax(max);
    }
}
