package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Holds a place in a layout until replace() puts the real view there, with the same params. */
public class PlaceholderView extends View {
    private View mReplacedView;

    public PlaceholderView(Context context) {
        super(context);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReplacedView(View view) {
        mReplacedView = view;
    }

    /**
     * Puts the replaced view where this one is and returns it; null when there is none or no
     * parent.
     */
    public View replace() {
        if (mReplacedView == null || !(getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) getParent();
        int index = parent.indexOfChild(this);
        parent.removeViewAt(index);
        if (mReplacedView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mReplacedView.getParent()).removeView(mReplacedView);
        }
        parent.addView(mReplacedView, index, getLayoutParams());
        return mReplacedView;
    }
}
