/*
 * Reports scrolling of a WebView to one listener. onScrollChanged passes every scroll on and tests
 * for the top and the end of the content. onTouchEvent compares the finger's Y at down and at up
 * to report the gesture's direction.
 */
package com.cydetec.common.android.lib_webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that reports scrolling: each scroll, the direction of the last gesture when the finger
 * lifts (-1 up the page, 1 down), and reaching the top or the end.
 */
public class ScrollWebView extends WebView {

    public interface OnScrollChangeListener {
        void onScrollChange(int newX, int newY, int oldY);

        void onUp(int state);

        void onPageEnd();

        void onPageTop();
    }

    private OnScrollChangeListener mListener;
    /**
     * Y of the last ACTION_DOWN, read at ACTION_UP.
     */
    private float mDownY;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener == null) {
            return;
        }
        mListener.onScrollChange(l, t, oldt);
        if (t == 0) {
            mListener.onPageTop();
        } else if (getContentHeight() * getScale() <= getHeight() + t + 1) {
            mListener.onPageEnd();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            float dy = event.getY() - mDownY;
            // A tap that returns to the same Y reports nothing.
            if (dy < 0) {
                mListener.onUp(-1);
            } else if (dy > 0) {
                mListener.onUp(1);
            }
        }
        // The WebView still handles every touch, so scrolling and clicks work as usual.
        return super.onTouchEvent(event);
    }
}
