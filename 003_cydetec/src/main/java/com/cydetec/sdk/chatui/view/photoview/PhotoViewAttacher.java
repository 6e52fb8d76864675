package com.cydetec.sdk.chatui.view.photoview;

import android.view.View;

/** Listener types of the zoomable photo view. */
public class PhotoViewAttacher {
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
