package com.torneza.newlink.libcore.view.photoview;

import android.view.View;

/** Listener types of PhotoView's taps. */
public final class PhotoViewAttacher {
    private PhotoViewAttacher() {
    }

    /** A tap on the photo; x and y are fractions (0..1) of the photo's width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** A tap anywhere on the view, in view pixels. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
