package com.cydetec.alliance.common.view.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout of a top view (child 0) over a content view (child 1). While touch mode is on
 * (the content list is at its top), dragging down shows the top view and dragging up hides it.
 */
public class DragTopLayout extends LinearLayout {
    private boolean mTouchMode = true;
    private boolean mCollapsed;
    private float mDownY;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** On while the content is scrolled to its top: then drags go to the top view. */
    public void setTouchMode(boolean touchMode) {
        mTouchMode = touchMode;
    }

    public boolean isTouchMode() {
        return mTouchMode;
    }

    public boolean isCollapsed() {
        return mCollapsed;
    }

    public void setCollapsed(boolean collapsed) {
        mCollapsed = collapsed;
        if (getChildCount() > 1) {
            getChildAt(0).setVisibility(collapsed ? GONE : VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                float slop = 8 * getResources().getDisplayMetrics().density;
                if (mTouchMode && ((dy > slop && mCollapsed) || (dy < -slop && !mCollapsed))) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            float slop = 8 * getResources().getDisplayMetrics().density;
            if (mTouchMode && Math.abs(dy) > slop) {
                setCollapsed(dy < 0);
            }
        }
        return true;
    }
}
