/*
 * Builds its spinner and label in code with 12dp padding. setType drives both: only the loading
 * type shows the spinner, and the hidden type, or any unknown value, hides the whole footer.
 */
package com.torneza.newlink.libcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer of a paged list. Types: 1 hidden, 2 loading more, 3 load failed (tap to retry),
 * 4 no more items.
 */
public class ListFooterView extends LinearLayout {
    public static final int TYPE_HIDE = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_FAIL = 3;
    public static final int TYPE_END = 4;

    private final ProgressBar mProgress;
    private final TextView mText;
    private int mType = TYPE_HIDE;

    public ListFooterView(Context context) {
        this(context, null);
    }

    public ListFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp in pixels, e.g. 36 at density 3.0; the spinner is twice that on each side, 24dp.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(pad * 2, pad * 2));
        mText = new TextView(context);
        addView(mText);
        // Makes the views match mType; without it the footer would start visible with an empty
        // label.
        setType(TYPE_HIDE);
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
        // Set before the switch, so leaving the loading type always hides the spinner.
        mProgress.setVisibility(type == TYPE_LOADING ? VISIBLE : GONE);
        switch (type) {
            case TYPE_LOADING:
                mText.setText("正在加载…");
                setVisibility(VISIBLE);
                break;
            case TYPE_FAIL:
                mText.setText("加载失败，点击重试");
                setVisibility(VISIBLE);
                break;
            case TYPE_END:
                mText.setText("没有更多了");
                setVisibility(VISIBLE);
                break;
            // Any value other than 2, 3 or 4 hides the footer, while mType still keeps the value
            // passed.
            default:
                setVisibility(GONE);
        }
    }
}
