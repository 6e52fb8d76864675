/*
 * Turns touches on an ImageView into tap and zoom actions: it installs itself as the view's touch
 * listener and feeds every event to a GestureDetector. A confirmed single tap first goes to the
 * photo-tap listener when it lands inside the drawn image bounds, then to the view-tap listener
 * either way. A double tap toggles between 1x and 2x. The scale is kept in mScale and applied to
 * the whole view through setScaleX/Y, not to the image matrix.
 */
package com.cydetec.alliance.common.view.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds taps to an ImageView: a tap on the drawn photo goes to the photo-tap listener (with the
 * point relative to the view, 0..1), any tap to the view-tap listener; a double tap zooms 2x or back.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;
    private float mScale = 1f;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Both sizes are floored to 1 so a view not yet laid out cannot cause a division
                // by zero. Photo-tap coordinates are fractions of the view, so a tap at x=150 in a
                // 300px wide view reports 0.5.
                float w = Math.max(1, mImageView.getWidth());
                float h = Math.max(1, mImageView.getHeight());
                if (mPhotoTapListener != null && mImageView.getDrawable() != null
                        && isOnPhoto(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mImageView, e.getX() / w, e.getY() / h);
                }
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any scale above 1 goes back to 1, otherwise the scale goes to 2. A scale below 1
                // set through setScale therefore jumps to 2.
                setScale(mScale > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event makes onTouch consume it, so the view keeps
                // receiving the gesture and taps can be detected.
                return true;
            }
        });
        // This replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        mScale = scale;
        mImageView.setScaleX(scale);
        mImageView.setScaleY(scale);
    }

    private boolean isOnPhoto(float x, float y) {
        // The drawable's bounds are mapped through the image matrix into view space and then
        // shifted by the padding, which gives the rectangle where the photo is drawn.
        RectF rect = new RectF(mImageView.getDrawable().getBounds());
        mImageView.getImageMatrix().mapRect(rect);
        rect.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
        return rect.contains(x, y);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}
