package com.cydetec.alliance.common.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view for the gallery: fits the photo, reports taps through PhotoViewAttacher, and can run
 * an action once its drawable is set (e.g. a scale to apply).
 */
public class PhotoView extends ImageView {
    private final PhotoViewAttacher mAttacher;
    private Runnable mAction;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }

    public PhotoViewAttacher getAttacher() {
        return mAttacher;
    }

    /** Runs the action now when a drawable is already set, otherwise after the next one is set. */
    public void setAction(Runnable action) {
        mAction = action;
        if (action != null && getDrawable() != null) {
            post(action);
        }
    }

    @Override
    public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAction != null && drawable != null) {
            post(mAction);
        }
    }
}
