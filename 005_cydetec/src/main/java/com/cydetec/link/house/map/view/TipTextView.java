package com.cydetec.link.house.map.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tip under the map's title bar (the filter in force, or the server's hint). It shows only while
 * it has text and the title bar is shown.
 */
public class TipTextView extends TextView {
    private boolean mIsTitleBarGone;

    public TipTextView(Context context) {
        super(context);
    }

    public TipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsTitleBarGone(boolean gone) {
        mIsTitleBarGone = gone;
        updateVisible();
    }

    public boolean isTitleBarGone() {
        return mIsTitleBarGone;
    }

    /** Sets the tip's text; an empty text hides the tip. */
    public void setTip(CharSequence tip) {
        setText(tip);
        updateVisible();
    }

    private void updateVisible() {
        setVisibility(!mIsTitleBarGone && !TextUtils.isEmpty(getText()) ? VISIBLE : GONE);
    }
}
