/*
 * Builds a centred row of a small spinner and a text label entirely in code, with 12dp padding.
 * setText changes only the label; the spinner always stays.
 */
package com.cydetec.alliance.common.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "loading more" row shown under a paged list.
 */
public class SimpleFooter extends LinearLayout {
    private final TextView mText;

    public SimpleFooter(Context context) {
        this(context, null);
    }

    public SimpleFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // Full-width, wrap-height params are set here so the row spans the list when it is added
        // without params of its own. Params given by the parent's addView call replace them.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(bar);
        mText = new TextView(context);
        mText.setText("加载中…");
        // The left padding is half the row padding and forms the gap between spinner and label.
        mText.setPadding(pad / 2, 0, 0, 0);
        addView(mText);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }
}
