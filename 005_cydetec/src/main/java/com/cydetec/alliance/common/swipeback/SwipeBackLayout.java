/*
 * Takes the decor view's first child as its content and slides it right when a drag starts in a
 * strip EDGE_DP dp wide at the left edge. onInterceptTouchEvent takes the gesture away from child
 * views once a move qualifies, and onTouchEvent handles gestures that no child consumed; both
 * share mDownX and mDragging. On release, the content snaps back to 0 or, if it has moved past a
 * third of the width, is pushed fully right and the activity finishes with no transition
 * animation.
 */
package com.cydetec.alliance.common.swipeback;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content and lets a drag that starts at the left edge move it to the right;
 * released past a third of the width, the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {
    private static final int EDGE_DP = 20;

    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private boolean mDragging;
    private float mDownX;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnableGesture() {
        return mEnable;
    }

    /** Moves the decor view's content into this layout and puts this layout in its place. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // With no decor child there is nothing to wrap, and mContentView stays null, which turns
        // the gesture off in both touch methods.
        if (decor.getChildCount() == 0) {
            return;
        }
        View decorChild = decor.getChildAt(0);
        // The child must leave the decor before it is added here, because a view can have only one
        // parent.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    public void scrollToFinishActivity() {
        if (mContentView != null) {
            mContentView.setTranslationX(getWidth());
        }
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    private int edgeSize() {
        // Example: at density 3.0 the edge strip is 60 px and the drag threshold used below is 30
        // px.
        return (int) (EDGE_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A drag starts only if the finger went down inside the edge strip and has since moved
            // right by more than half the strip. Returning true sends the rest of the gesture to
            // onTouchEvent.
            if (mDownX <= edgeSize() && ev.getX() - mDownX > edgeSize() / 2f) {
                mDragging = true;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mEnable && mContentView != null && !mDragging) {
            // Claiming a down event at the edge keeps the following moves coming here when no
            // child took the gesture.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() <= edgeSize()) {
                mDownX = ev.getX();
                return true;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                    && mDownX <= edgeSize() && ev.getX() - mDownX > edgeSize() / 2f) {
                mDragging = true;
            }
        }
        if (!mDragging || mContentView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Math.max stops the content from going left of its rest position when the finger
                // moves back past its starting point.
                mContentView.setTranslationX(Math.max(0, ev.getX() - mDownX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Example: on a layout 1080 px wide the content must be beyond 360 px on release
                // to finish the activity; otherwise it returns to 0.
                if (mContentView.getTranslationX() > getWidth() / 3f) {
                    scrollToFinishActivity();
                } else {
                    mContentView.setTranslationX(0);
                }
                return true;
            default:
                return true;
        }
    }
}
