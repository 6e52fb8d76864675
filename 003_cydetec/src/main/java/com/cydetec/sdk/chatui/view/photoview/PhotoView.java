/*
 * An ImageView that reads its own taps. Two ups within 300 ms toggle a 2x view scale and run the
 * action; any other up reports the tap point to the listener. Every touch event is consumed.
 */
package com.cydetec.sdk.chatui.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that is tapped (reported with the tap point) and double-tapped to zoom in and out; the
 * action runs after each zoom change.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    private Runnable mAction;
    private long mLastTap;
    private boolean mZoomed;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mOnViewTapListener = listener;
    }

    public void setAction(Runnable action) {
        mAction = action;
    }

    public boolean isZoomed() {
        return mZoomed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long now = event.getEventTime();
            // Example: ups at 1000 and 1250 ms differ by 250, under 300, so the second is a double
            // tap; the first still went to the tap listener.
            if (now - mLastTap < 300) {
                mZoomed = !mZoomed;
                setScaleX(mZoomed ? 2f : 1f);
                setScaleY(mZoomed ? 2f : 1f);
                if (mAction != null) {
                    mAction.run();
                }
            } else if (mOnViewTapListener != null) {
                mOnViewTapListener.onViewTap(this, event.getX(), event.getY());
            }
            // Recorded after every up, so a third quick tap toggles the zoom again.
            mLastTap = now;
            performClick();
        }
        super.onTouchEvent(event);
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
