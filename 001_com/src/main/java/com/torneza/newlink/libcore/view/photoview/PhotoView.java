/*
 * Passes every touch to a GestureDetector before ImageView's own handling. A confirmed single tap
 * goes to onTap, which maps the drawable's bounds through the image matrix to find the photo on
 * screen and reports a relative position, or else a view tap. A double tap flips the view's scale
 * between 1 and 2 around its pivot, then runs the action given to setAction.
 */
package com.torneza.newlink.libcore.view.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view for full-screen photos: a single tap reports a photo tap (inside the drawable) or
 * a view tap; a double tap toggles 2x zoom and runs the scale action.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener;
    private PhotoViewAttacher.OnViewTapListener mViewTapListener;
    private Runnable mAction;
    private final GestureDetector mDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes onTouchEvent claim the gesture, so the view keeps
                // getting the events it needs to detect taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the detector has ruled out a double tap, so a double tap never
                // also counts as a single tap.
                return onTap(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Only a scale above 1 counts as zoomed; any other value, such as 0.5, goes to 2.
                boolean zoomed = getScaleX() > 1f;
                setScaleX(zoomed ? 1f : 2f);
                setScaleY(zoomed ? 1f : 2f);
                if (mAction != null) mAction.run();
                return true;
            }
        });
    }

    /** Handles a tap at view position (x, y); true when a listener took it. */
    public boolean onTap(float x, float y) {
        Drawable d = getDrawable();
        if (mPhotoTapListener != null && d != null && getWidth() > 0 && getHeight() > 0) {
            // The bounds are in drawable space; the image matrix maps them into the content area,
            // and the offset adds the padding to give view coordinates.
            RectF r = new RectF(d.getBounds());
            getImageMatrix().mapRect(r);
            r.offset(getPaddingLeft(), getPaddingTop());
            if (r.width() > 0 && r.height() > 0 && r.contains(x, y)) {
                // Fractions of the photo, e.g. a photo at left 100 and width 400 with a tap at x
                // 300 gives 0.5.
                mPhotoTapListener.onPhotoTap(this, (x - r.left) / r.width(), (y - r.top) / r.height());
                return true;
            }
        }
        // Without a drawable, the photo listener still gets the tap, at 0, 0.
        if (mPhotoTapListener != null && d == null) {
            mPhotoTapListener.onPhotoTap(this, 0f, 0f);
            return true;
        }
        // Reached for taps outside the photo, or when no photo listener is set.
        if (mViewTapListener != null) {
            mViewTapListener.onViewTap(this, x, y);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ImageView's own handling runs only for events the detector does not claim.
        return mDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setAction(Runnable action) {
        mAction = action;
    }
}
